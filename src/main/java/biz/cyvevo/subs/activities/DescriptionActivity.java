package biz.cyvevo.subs.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyvevo.subs.R;

public class DescriptionActivity extends BaseActivity {

    public static final String EK_CLASS = "class";
    public static final String EK_SUBJECT = "subject";

    public static final String EK_SUBJECT_INDEX = "subject_index";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int index = 0;
        String subject = "";
        String className = "";
        try {
            index = getIntent().getIntExtra(EK_SUBJECT_INDEX, 0);
            subject = getIntent().getStringExtra(EK_SUBJECT);
            className = getIntent().getStringExtra(EK_CLASS);
        } catch (NullPointerException ignore) {
        }

        int imageId;
        switch (index) {
            case 0:
                imageId = R.drawable.technology;
                break;
            case 1:
                imageId = R.drawable.english;
                break;
            case 2:
                imageId = R.drawable.russian;
                break;
            case 3:
                imageId = R.drawable.algebra;
                break;
            case 4:
                imageId = R.drawable.geometry;
                break;
            case 5:
                imageId = R.drawable.physics;
                break;
            case 6:
                imageId = R.drawable.chemistry;
                break;
            case 7:
                imageId = R.drawable.math;
                break;
            case 8:
                imageId = R.drawable.history;
                break;
            case 9:
                imageId = R.drawable.biology;
                break;
            case 10:
                imageId = R.drawable.geology;
                break;
            case 11:
                imageId = R.drawable.literature;
                break;
            case 12:
                imageId = R.drawable.social;
                break;
            case 13:
                imageId = R.drawable.safety;
                break;
            default:
                imageId = R.drawable.technology;
                break;
        }

        String[] authors = getResources().getStringArray(R.array.authors);

        ((ImageView) findViewById(R.id.iv_gdz_textbook)).setImageResource(imageId);
        ((TextView) findViewById(R.id.tv_gdz_name)).setText(getString(R.string.gdz_authors, authors[index]));
        ((TextView) findViewById(R.id.tv_gdz_description)).setText(getString(R.string.gdz_description, subject
                , className));

        setTitle(className + " / " + subject);
    }
}

package biz.cyvevo.subs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import biz.cyvevo.subs.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectsActivity extends BaseActivity {

    public static final String EK_CLASS_INDEX = "class_index";

    private int classIndex;
    // для каждого класса — индексы предметов из R.array.subjects
    private int[][] subjectsIndexes = new int[][]{
            {0, 1, 2, 7, 9},
            {0, 1, 2, 7, 9},
            {0, 1, 2, 7, 9},
            {0, 1, 2, 7, 9},
            {0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13},
            {0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13},
            {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13},
            {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13},
            {0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13},
            {0, 1, 2, 3, 4, 5, 6, 9, 10, 12},
            {0, 1, 2, 3, 4, 5, 6, 9}
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subjects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            classIndex = getIntent().getIntExtra(EK_CLASS_INDEX, 0);
        } catch (NullPointerException ignore) {
        }

        final String[] classes = getResources().getStringArray(R.array.classes);
        String[] allSubjects = getResources().getStringArray(R.array.subjects);

        final int[] subjectIndexes = subjectsIndexes[classIndex];
        final List<String> classSubjects = new ArrayList<>(subjectIndexes.length);

        for (int i : subjectIndexes) {
            classSubjects.add(allSubjects[i]);
        }
        toolbar.setTitle(classes[classIndex]);
        setTitle(classes[classIndex]);

        ListView lvSubjects = findViewById(R.id.lv_subjects);
        lvSubjects.setAdapter(new ArrayAdapter<>(this, R.layout.class_item, classSubjects));
        lvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubjectsActivity.this, DescriptionActivity.class);
                intent.putExtra(DescriptionActivity.EK_SUBJECT_INDEX, subjectIndexes[position]);
                intent.putExtra(DescriptionActivity.EK_SUBJECT, classSubjects.get(position));
                intent.putExtra(DescriptionActivity.EK_CLASS, classes[classIndex]);
                startActivity(intent);
            }
        });
    }
}

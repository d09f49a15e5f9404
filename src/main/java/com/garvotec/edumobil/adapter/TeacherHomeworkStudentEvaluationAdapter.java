/*
 * Builds an editable row for each HomeworkStudentEvaluationModel: a label with the student's
 * number and name, a status Spinner over HomeworkStatus, and a description EditText. The listeners
 * write every change straight into the row's model object. Whoever later reads the adapter's items
 * back therefore gets the edited values without reading any views. The model objects are shared
 * between this adapter and the array the caller passed in.
 */
package com.garvotec.edumobil.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.HomeworkStudentEvaluationModel;
import com.garvotec.edumobil.types.HomeworkStatus;

/**
 * One row a student of the homework. The status spinner and the description write back into the
 * row's model, which the save button sends. The homework id that the caller passes is not needed here.
 */
public class TeacherHomeworkStudentEvaluationAdapter extends ArrayAdapter<HomeworkStudentEvaluationModel> {

    private final int mResource;

    public TeacherHomeworkStudentEvaluationAdapter(Context context, int resource, HomeworkStudentEvaluationModel[] students, String odevId) {
        super(context, resource, students);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not recycled, so each row's listeners write into its own student only.
        View row = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        // Declared final so the anonymous listeners below can capture it, which binds each
        // listener to this one student.
        final HomeworkStudentEvaluationModel student = getItem(position);
        ((TextView) row.findViewById(R.id.textViewEvaluationStudent)).setText(student.StudentNo + " " + student.StudentName);

        Spinner status = row.findViewById(R.id.spinnerEvaluationStatus);
        // A fresh adapter per row over HomeworkStatus.values(), so spinner position i always
        // corresponds to values()[i] and to ordinal i.
        ArrayAdapter<HomeworkStatus> statusAdapter = new ArrayAdapter<HomeworkStatus>(getContext(), android.R.layout.simple_spinner_item, HomeworkStatus.values());
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        status.setAdapter(statusAdapter);
        // Shows the stored status, since ordinal equals spinner position here. The model's status
        // must be non-null because ordinal() is called on it.
        status.setSelection(student.HomeworkEvaluationStatus.ordinal());
        // The spinner may report its selection once it is laid out. That call writes back the same
        // status it was set to, so the model keeps its value.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position back to the enum; for example, position 2 gives Incomplete.
                student.HomeworkEvaluationStatus = HomeworkStatus.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        EditText description = row.findViewById(R.id.editTextEvaluationDescription);
        // The text is set before the watcher is added, so loading the stored description does not
        // fire afterTextChanged.
        description.setText(student.HomeworkEvaluationDescription);
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole text after every edit, so the model always holds the latest
                // description.
                student.HomeworkEvaluationDescription = s.toString();
            }
        });
        return row;
    }
}

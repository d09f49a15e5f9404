/*
 * Binds each StudentInformation to a list row by filling three TextViews with its OgrenciSira,
 * OgrenciNo and OgrenciAdi.
 */
package com.garvotec.edumobil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.StudentInformation;

/**
 * One row a student: order, number and name.
 */
public class StudentListAdapter extends ArrayAdapter<StudentInformation> {

    private final int mResource;
    private final String mTokenId;

    public StudentListAdapter(Context context, int resource, StudentInformation[] students, String tokenId) {
        super(context, resource, students);
        mResource = resource;
        mTokenId = tokenId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled convertView when the ListView passes one, and otherwise inflates
        // mResource without attaching it to parent. All three fields are rewritten below, so a
        // recycled row never shows an earlier student.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        // The int fields go through String.valueOf because setText(int) would look the number up
        // as a string resource id.
        StudentInformation student = getItem(position);
        ((TextView) row.findViewById(R.id.textViewStudentOrder)).setText(String.valueOf(student.OgrenciSira));
        ((TextView) row.findViewById(R.id.textViewStudentNo)).setText(String.valueOf(student.OgrenciNo));
        ((TextView) row.findViewById(R.id.textViewStudentName)).setText(student.OgrenciAdi);
        return row;
    }
}

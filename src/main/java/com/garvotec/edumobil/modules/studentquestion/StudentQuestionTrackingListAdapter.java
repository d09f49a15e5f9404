/*
 * Fills a recycled or newly inflated row with a StudentQuestionModel's week label and its targeted
 * and solved counts.
 */
package com.garvotec.edumobil.modules.studentquestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvotec.edumobil.R;
import com.garvotec.edumobil.model.StudentQuestionModel;

/**
 * One row a week: the week, the targeted and the solved question counts.
 */
public class StudentQuestionTrackingListAdapter extends ArrayAdapter<StudentQuestionModel> {

    private final int mResource;

    public StudentQuestionTrackingListAdapter(Context context, int resource, StudentQuestionModel[] weeks) {
        super(context, resource, weeks);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. All three TextViews are rewritten, so a recycled
        // row never shows an earlier week.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        // The counts go through String.valueOf because setText(int) would treat an int as a string
        // resource id; for example, 50 targeted shows as "50".
        StudentQuestionModel week = getItem(position);
        ((TextView) row.findViewById(R.id.textViewWeek)).setText(week.Hafta);
        ((TextView) row.findViewById(R.id.textViewTargetedQuestions)).setText(String.valueOf(week.HedeflenenSoruSayisi));
        ((TextView) row.findViewById(R.id.textViewSolvedQuestions)).setText(String.valueOf(week.CozulenSoruSayisi));
        return row;
    }
}

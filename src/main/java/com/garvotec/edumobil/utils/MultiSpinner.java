/*
 * A spinner that opens a multi-choice dialog over its items instead of a drop-down list, and keeps
 * the checked states in a boolean array parallel to items. When the dialog closes, the spinner
 * swaps in a one-row adapter showing the selected count and hands the array to the listener.
 * Callers must set spinnerId and appCompatActivity and call setItems before the user taps, because
 * onCancel and setItems branch on spinnerId.
 */
package com.garvotec.edumobil.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSpinner;

import com.garvotec.edumobil.CustomApplication;
import com.garvotec.edumobil.R;

import java.util.List;

public class MultiSpinner extends AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected,int spinnerId);
    }

    /**
     * These are tag values for spinnerId. They choose the label text in onCancel and whether
     * setItems checks every item by default.
     */
    public static final int SPINNER_SINIF = 1881;
    public static final int SPINNER_OGRENCI = 1938;

    public int spinnerId;
    public List<String> items;
    public List<String> itemsIdList;
    /**
     * The dialog writes into this array directly. The listener receives this same array, not a
     * copy.
     */
    private boolean[] selected;
    private String defaultText;
    private MultiSpinnerListener listener;
    public AppCompatActivity appCompatActivity;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This mirrors each checkbox change into selected[which]. The index matches the position in
     * items.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            selected[which] = true;
        }else {
            selected[which] = false;
        }
    }

    /**
     * The OK button cancels the dialog, so both OK and the back press land here. For example,
     * {true, false, true} gives "2 " plus the class or student label. For any other spinnerId, the
     * previous text is kept.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // refresh text on spinner
        int selectedCount = 0;
        for (int i=0; i<selected.length; i++){
            if (selected[i]){
                selectedCount++;
            }
        }

        if (spinnerId == SPINNER_SINIF){
            defaultText = selectedCount + " " + CustomApplication.getContext().getString(R.string.selected_class);
        }else if (spinnerId == SPINNER_OGRENCI){
            defaultText = selectedCount + " " + CustomApplication.getContext().getString(R.string.selected_student);
        }

        // A single-element adapter makes the spinner's visible row the summary text instead of one
        // of the items.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,  new String[]{defaultText});
        setAdapter(adapter);
        listener.onItemsSelected(selected,spinnerId);
    }

    @Override
    public boolean performClick() {
        // With no items yet, the spinner opens nothing and reports the click as unhandled.
        if (items != null){
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(appCompatActivity, R.style.CustomDialog));
                // The dialog is seeded with the current selected array, so it reopens with the
                // earlier checks. The array length equals items.size(), because setItems creates
                // both together.
                builder.setMultiChoiceItems(
                        items.toArray(new CharSequence[items.size()]), selected, this);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel() is used instead of dismiss() so that onCancel runs and
                                // the summary and listener get updated.
                                dialog.cancel();
                            }
                        });

                builder.setOnCancelListener(this);
                builder.setTitle(R.string.select_one);
                builder.setCancelable(true);
                builder.setIcon(R.drawable.select_finger);
                builder.show();
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Each call replaces the selection with a new array. It starts all false, except on the
     * student spinner, where every item is checked and the label becomes the count plus
     * selectedText. For example, 25 students give "25 " + selectedText. For other spinners,
     * selectedText is ignored.
     */
    public void setItems(List<String> items, String defaultText,
                         MultiSpinnerListener listener,String selectedText) {
        this.items = items;
        this.defaultText = defaultText;
        this.listener = listener;

        selected = new boolean[this.items.size()];

        // students are all selected by default
        if (spinnerId == SPINNER_OGRENCI){
            for(int i = 0; i < selected.length; i++) selected[i] = true;
            this.defaultText = selected.length + " " + selectedText;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,  new String[]{this.defaultText});
        setAdapter(adapter);
    }

    /**
     * This changes only the displayed row. Items, the selection and the listener stay as they
     * were.
     */
    public void setDefaultText(String defaultValue){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,  new String[]{defaultValue});
        setAdapter(adapter);
    }
}

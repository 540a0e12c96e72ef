// Stand-in for NiceSpinner of the library org.angmarch.views: a TextView showing the
// chosen item; tapping it opens a list to choose another.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping opens an AlertDialog list here, unlike the library's NiceSpinner, which drops a popup
 * list down under the view.
 */
public class NiceSpinner extends TextView {
    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Attaches the items and shows the first. */
    public void attachDataSource(List<String> items) {
        this.items = new ArrayList<>(items);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!items.isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedIndex = which;
                            setText(items.get(which));
                            if (listener != null) {
                                listener.onItemSelected(null, NiceSpinner.this, which, which);
                            }
                        }
                    })
                    .show();
        }
        return true;
    }
}

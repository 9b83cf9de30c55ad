/*
 * Builds a dialog from a layout the caller passes in. It fills the views with ids dialog_icon and
 * dialog_title from the given resources and makes dialog_button dismiss the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import torrivia.screenplay.R;

/** Shows a layout with an icon, a title and a button that closes the dialog. */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int layoutResId, int iconResId, int titleResId,
                        boolean cancelable) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        ((ImageView) findViewById(R.id.dialog_icon)).setImageResource(iconResId);
        ((TextView) findViewById(R.id.dialog_title)).setText(titleResId);
        findViewById(R.id.dialog_button).setOnClickListener(v -> dismiss());
        setCancelable(cancelable);
    }
}

/*
 * Shows a bottom sheet that inflates sheet_info and writes the installed package's versionName
 * into info_version. The theme is fixed by the constructor flag and returned from getTheme, which
 * the fragment reads when it creates its dialog.
 */
package sheet;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import torrivia.screenplay.R;

/** A bottom sheet with the app's name and version, in the dark or light theme. */
public class InfoBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set only through the constructor; getTheme reads it each time the dialog is built.
     */
    private final boolean darkTheme;

    public InfoBottomSheet(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    @Override
    public int getTheme() {
        return darkTheme ? R.style.Theme_Design_BottomSheetDialog
                : R.style.Theme_Design_Light_BottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.sheet_info, container, false);
        // Looks up this package's own info with flags 0; if the lookup throws, info_version keeps
        // its text from the layout.
        try {
            ((TextView) view.findViewById(R.id.info_version)).setText(requireContext()
                    .getPackageManager().getPackageInfo(requireContext().getPackageName(), 0)
                    .versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        return view;
    }
}

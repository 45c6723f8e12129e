package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Lets a debug build choose the API server url and the app identifier. Confirming stores and applies them; the back
 * key goes to the screen's {@link BackPressListener}.
 */
public class ServerConfigDialog extends DialogFragment {

    /** Applies the url of the API server for every later server call. */
    public static void setApiServerUrl(Context context, String apiServerUrl) {
        SGActivityAbstract.apiUrl = apiServerUrl;
    }

    /** Applies the app identifier for every later server call. */
    public static void setAppIdentifier(String appIdentifier) {
        SGActivityAbstract.appIdentifier = appIdentifier;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final EditText url = new EditText(context);
        url.setId(android.R.id.text1);
        url.setText(SGActivityAbstract.apiUrl);
        final EditText identifier = new EditText(context);
        identifier.setId(android.R.id.text2);
        identifier.setText(SGActivityAbstract.appIdentifier);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(url);
        fields.addView(identifier);

        Dialog dialog = new AlertDialog.Builder(context).setTitle("Server configuration").setView(fields)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sg_api_server_url", url.getText().toString())
                            .putString("sg_app_identifier", identifier.getText().toString()).putInt("show_server_config_dialog", 0).apply();
                    setApiServerUrl(context, url.getText().toString());
                    setAppIdentifier(identifier.getText().toString());
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The back key cancels the dialog: the screen handles it as its own back press.
        ((BackPressListener) getActivity()).handleBackPressed();
    }
}

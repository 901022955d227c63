/*
 * Shows a dialog with one finish button. Tapping it logs an analytics event and dismisses the
 * dialog. If the fragment is still attached, it then finishes the host activity with RESULT_OK, so
 * the caller sees a successful result. The dialog window background is made transparent once the
 * host activity exists.
 */
package mobi.belraren.wallet.main_fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.belraren.common.Analytics;
import mobi.belraren.telegram.R;

public class BackupFinishFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_backup_finish, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView finishButton = view.findViewById(R.id.finishButton);
        finishButton.setOnClickListener(view1 -> onFinishClick(view1));
    }

    private void onFinishClick(View view) {
        Analytics.trackUiEvent("Click_Understand_Backup_Success_Popup");
        dismiss();
        // getActivity() returns null once the fragment is detached; the early return then skips
        // both setting the result and finishing.
        if (getActivity() == null) {
            return;
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the default dialog window background with a fully transparent one, so only the
        // inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

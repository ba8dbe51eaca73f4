/*
 * Shows a two-choice list, image or video, under an attach-file title. On a choice it finds the
 * support fragment in its parent fragment manager and calls that fragment's image or video picker.
 * findSupportFragment is also used by RegionDialogFragment.
 */
package com.dravovex.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dravovex.KEF_WIRELESS.R;

/**
 * Asks what to attach to a support case, an image or a video, and opens the support screen's
 * matching picker.
 */
public class AttachmentDialogFragment extends DialogFragment {
    private static final String TAG = "attachment_dialog";

    public static void showDialog(FragmentManager fragmentManager) {
        // The tag lets the fragment manager find or restore this dialog.
        new AttachmentDialogFragment().show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.sup_attach_file)
                .setItems(new CharSequence[]{getString(R.string.sup_attach_image), getString(R.string.sup_attach_video)},
                        (dialog, which) -> {
                            // Looked up at tap time, not kept from creation, so after the screen
                            // is recreated the current support fragment is used.
                            SupportFragment support = findSupportFragment(getParentFragmentManager());
                            // which is the index into the item array above: 0 is image, 1 is
                            // video.
                            if (which == 0) {
                                support.chooseImage();
                            } else {
                                support.chooseVideo();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    static SupportFragment findSupportFragment(FragmentManager fragmentManager) {
        // The first SupportFragment among the manager's fragments wins.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof SupportFragment) {
                return (SupportFragment) fragment;
            }
        }
        // Reached when no fragment in that manager is a SupportFragment, so callers must show
        // these dialogs from the manager holding the support screen.
        throw new IllegalStateException("No support screen to return to");
    }
}

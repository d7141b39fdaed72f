/*
 * Serves the buttons of the profile picture dialog, with mode fixed per button. Mode 0 opens the
 * camera, 1 opens the gallery, 2 clears the stored picture path and shows the default picture, and
 * any other mode only closes the dialog. Every branch dismisses the dialog. The camera and gallery
 * results return to the fragment under request codes 1888 and 1.
 */
package app.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import app.ads3.MultiRoleHolder;

import com.galsavik.jse.R;

public final class PhotoPickerClickListener implements View.OnClickListener
{
    public final Dialog dialog;

    public final int mode;


    public final SettingsFragment fragment;



    public PhotoPickerClickListener(SettingsFragment fragment, Dialog dialog0, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        dialog = dialog0;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0:
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                fragment.startActivityForResult(intent, 1888);
                dialog.dismiss();
                break;
            case 1:
                Intent pictureActionIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // resolveActivity returns null when no installed app handles the pick intent, and
                // starting it then would throw ActivityNotFoundException, so a toast is shown
                // instead.
                if (pictureActionIntent.resolveActivity(fragment.
                        getActivity().getPackageManager()) != null) {
                    fragment.startActivityForResult(pictureActionIntent, 1);
                } else {
                    Toast.makeText(fragment.getActivity(), "Some piece of hardware that lacks the Play Store update ", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
                break;
            case 2:
                // An empty path is passed to a_2.r for "ProfilePath", and the image view is reset
                // to the default drawable directly.
                kotlin.collections.a_2.r((SharedPreferences) MultiRoleHolder.getInstance().preferences, "ProfilePath", "");
                fragment.profileImage.setImageResource(R.drawable.ic_defaultuserpicture);

                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                MultiRoleHolder.getInstance().getMobileDisplayName();
        }


    }

}

/*
 * Handles the share and save buttons of the image preview kept in DialogHelper.dialog. Both kinds
 * first insert the shown bitmap into the device's image store; kind 20 then shares the returned
 * URI through a chooser, any other kind only reports that the image was saved.
 */
package dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dialogs.DialogHelper;
import lantevik.welmetro.R;

/**
 * The buttons of the gallery's image preview (DialogHelper.dialog): kind 20 shares the shown
 * image, kind 21 saves it to the device's pictures.
 */
public final class DialogListener implements View.OnClickListener {

    public final int kind;

    public DialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Nothing to act on when no preview is open.
        if (DialogHelper.dialog == null) {
            return;
        }
        Context context = view.getContext();
        ImageView imageView = DialogHelper.dialog.findViewById(R.id.iv_dialog_image);
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;
        // Only a bitmap-backed image can be stored; anything else, or a missing image view, ends
        // here silently.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "image", null);
        // insertImage returns null when it could not store the image, so an error toast is shown
        // and nothing is shared.
        if (saved == null) {
            Toast.makeText(context, context.getString(R.string.err_error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        if (kind == 20) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
            context.startActivity(Intent.createChooser(share, null));
        } else {
            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Logs a registered customer in with the login PIN and lets them change the profile photo shown
 * above the PIN field. A PIN of full length is hashed into a CustomerLoginService request. The
 * reply arrives in onResponse, which stores the session, keeps the PIN lengths the bank reports in
 * newMpinLength and newTpinLength, and shows at most one tagged dialog. That dialog's buttons come
 * back through onErrorDialogAccepted or onErrorDialogCancelled, which read those two fields to
 * open SettingsActivity or the dashboard. The path in profileImage is shared by the camera,
 * gallery, crop and result methods, which are chained by request codes 1, 2, 3, 101 and 102.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.common.services.ServiceRequest;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.dashboard.SettingsActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.CropImageActivity;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.obdeno.CryptoUtils;
import json.JsonMapper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen of a registered customer: the login PIN is checked with CustomerLoginService,
 * whose reply opens the session. A login PIN that has expired or whose length the bank changed,
 * or a transaction PIN whose length changed, is sent to SettingsActivity first; a transaction PIN
 * not yet set is asked for before the dashboard opens.
 */
public final class ActivationFragment extends Fragment implements View.OnClickListener,
        Response.Listener<JSONObject>, Response.ErrorListener, ErrorDialogListener {
    // One name under three spellings: RegistrationActivity, SettingsActivity and the PIN screens
    // compare the same extra against each of them.
    public static final String TAG = ActivationFragment.class.getName();
    public static final String FLOW_ID = TAG;
    public static final String fragmentName = TAG;

    public View rootView;
    public Resources resources;
    public ImageView profileImageView;
    // Path of the profile photo: the stored one, or the file a capture is being written to.
    public String profileImage;
    public TextView customerNameText, forgotPinLink;
    public PinEntryEditText mpinInput;
    public Button loginButton;
    /**
     * Stays null until a request is sent; dismissProgress checks for that before closing it.
     */
    public ProgressDialog progressDialog = null;
    public NetworkClient requestHandler;
    /**
     * Must hold digits, because both onCreateView and validateAndLogin parse it with
     * Integer.parseInt.
     */
    public String mpinLength;
    // The PIN lengths the bank holds now, as the login reply gives them.
    public String newMpinLength, newTpinLength;

    /**
     * The stored login PIN length is read once here, as the other PIN screens read theirs.
     */
    public ActivationFragment() {
        // Read at construction, so a length changed later is seen only by a new instance of this
        // fragment.
        mpinLength = SecurePrefs.getInstance().getMpinLength();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activation, container, false);
        resources = getResources();

        profileImageView = rootView.findViewById(R.id.iv_profile);
        customerNameText = rootView.findViewById(R.id.tv_customer_name);
        mpinInput = rootView.findViewById(R.id.etLoginPin);
        loginButton = rootView.findViewById(R.id.btnLogin);
        forgotPinLink = rootView.findViewById(R.id.tvForgotPin);

        customerNameText.setText(SecurePrefs.getInstance().getSecureValue("VFKS"));
        // Caps the field at the stored length: with "4", at most four digits can be typed, and
        // validateAndLogin rejects fewer.
        mpinInput.setMaxLength(Integer.parseInt(mpinLength));

        profileImage = SecurePrefs.getInstance().getXwe();
        // With no stored path the default account icon is shown. A stored path is decoded from its
        // file each time the view is created.
        if (profileImage != null) {
            profileImageView.setImageBitmap(BitmapFactory.decodeFile(profileImage));
        } else {
            profileImageView.setImageResource(R.drawable.ic_account_circle);
        }

        profileImageView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPinLink.setOnClickListener(this);
        mpinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key or the keyboard's Done action runs the same check as
                // the login button. Returning false leaves the event unconsumed, so the editor
                // still does its own handling.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndLogin();
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * The phone state is needed for the SIM checks; without it the customer can only grant it or
     * leave the app.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the system settings without granting the
        // permission shows the sheet again.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionSheet();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLogin) {
            validateAndLogin();
        } else if (id == R.id.tvForgotPin) {
            // Forgot PIN starts registration again, and the extra carries this fragment's name.
            Intent intent = new Intent(getActivity(), RegistrationActivity.class);
            intent.putExtra("parent_activity", fragmentName);
            startActivity(intent);
        } else if (id == R.id.iv_profile) {
            showPhotoOptions();
        }
    }

    /**
     * Only the length is checked on the device. With mpinLength "4", "123" shows "Please enter 4
     * …" and nothing is sent, while any four characters go to the server, which alone decides
     * whether the PIN is right.
     */
    public void validateAndLogin() {
        String mpin = mpinInput.getText().toString();
        if (mpin.length() < Integer.parseInt(mpinLength)) {
            AppUtils.showSnackbar(rootView, getContext(), "Please enter " + mpinLength + " " + getString(R.string.empty_login));
            return;
        }
        // The service name serves as both action and sub-action. JsonMapper turns the base request
        // into JSON so that inputParam can be added beside its fields.
        BaseRequest baseRequest = new BaseRequest(BaseRequest.SubAction.CustomerLoginService, BaseRequest.Action.CustomerLoginService);
        JSONObject request = null;
        try {
            request = new JSONObject(new JsonMapper().toJson(baseRequest));
        } catch (JSONException e) {
        }
        JSONObject inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            // Only the SHA-256 hash of the PIN goes into the request.
            inputParam.put("mpin", CryptoUtils.sha256Hex(mpin));
            inputParam.put("language", "en_US");
            inputParam.put("device", ServiceRequest.buildDeviceInfo(getActivity()));
            // entityId is sent twice, inside inputParam and at the top level of the request.
            request.put("inputParam", inputParam);
            request.put("entityId", "VSB");
        } catch (JSONException e) {
        }
        // Without a connection nothing is sent and the PIN stays in the field for another try.
        if (AppUtils.isNetworkConnected(getActivity())) {
            Context context = getContext();
            // The spinner needs a live activity. If the host is finishing, the request still goes
            // out without one, and dismissProgress handles that through its null and isShowing
            // checks.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", getString(R.string.authenticating), true);
                progressDialog.setCancelable(false);
            }
            requestHandler = NetworkClient.getInstance(getActivity());
            // This fragment is both listener and error listener, so the reply comes back through
            // onResponse or onErrorResponse.
            requestHandler.sendRequest("CustomerLoginService", request, this, this, getActivity(), rootView);
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }

    /**
     * "00" opens the session: the session id becomes both the request's sessionId and the seed of
     * the request key. Checks then run in order and only the first that applies is shown. Any other
     * status shows the server's message.
     */
    @Override
    public void onResponse(JSONObject response) {
        // The spinner is closed before any parsing, so it closes even when the reply cannot be
        // read.
        dismissProgress();
        try {
            // Some replies wrap the payload in a data object; from here on both forms are read the
            // same way.
            if (response.has("data")) {
                response = response.getJSONObject("data");
            }
            if (response.has("status") && response.getString("status").equals("00")) {
                JSONObject params = response.getJSONObject("responseParameter");
                String sessionId = params.getString("sessionId");
                // Stored before any of the checks below, so whichever screen opens next already
                // has the session.
                NetworkClient.sessionId = sessionId;
                Constants.setCachedKey(sessionId);
                // optString gives an empty string when lastLoginTime is absent, so that is stored
                // instead of an exception being thrown.
                SecurePrefs.getInstance().saveQrwt(params.optString("lastLoginTime"));
                // Missing length keys fall back to the stored values, which makes the comparisons
                // below equal and skips them. Example: stored "4" and a reply with MY_MPIN_LENGTH
                // "6" give newMpinLength "6", and the length-change dialog shows 6.
                newMpinLength = params.optString("MY_MPIN_LENGTH", mpinLength);
                newTpinLength = params.optString("MY_TPIN_LENGTH", SecurePrefs.getInstance().getTpinLength());
                // The PIN is cleared on success as well, so the typed digits are gone when the
                // customer comes back to this screen.
                mpinInput.setText("");

                // For example, a reply with mpinExpired "Y" and a changed MY_MPIN_LENGTH shows
                // only the expiry dialog. Its OK opens settings with MPIN_EXPIRED, not with the
                // new length.
                if (params.optString("mpinExpired").equals("Y")) {
                    AppUtils.showNoInternetDialog(getActivity(), this, getString(R.string.msg_mpin_expired),
                            Constants.ErroDialogTag.MPIN_Expired, getString(R.string.str_ok), "");
                } else if (!newMpinLength.equals(mpinLength)) {
                    AppUtils.showNoInternetDialog(getActivity(), this, String.format(getString(R.string.msg_mpin_length_changed), newMpinLength),
                            Constants.ErroDialogTag.MPIN_Lengthchange, getString(R.string.str_ok), "");
                } else if (!newTpinLength.equals(SecurePrefs.getInstance().getTpinLength())) {
                    AppUtils.showNoInternetDialog(getActivity(), this, String.format(getString(R.string.msg_tpin_length_changed), newTpinLength),
                            Constants.ErroDialogTag.MTPIN_lengthchange, getString(R.string.str_ok), "");
                } else if ("N".equals(SecurePrefs.getInstance().getRtyg())) {
                    showSetTpinSheet("N");
                } else if (!params.optString("mpinExpiryAlert").isEmpty()) {
                    AppUtils.showNoInternetDialog(getActivity(), this, params.optString("mpinExpiryAlert"),
                            Constants.ErroDialogTag.MPIN_Notification, getString(R.string.change_pin), getString(R.string.str_later));
                } else if (!params.optString("tpinExpiryAlert").isEmpty()) {
                    AppUtils.showNoInternetDialog(getActivity(), this, params.optString("tpinExpiryAlert"),
                            Constants.ErroDialogTag.MTPIN_Notification, getString(R.string.change_mt_pin), getString(R.string.str_later));
                } else {
                    // Reached only when nothing above has to be reported.
                    openDashboard();
                }
            } else {
                // Unlike a transport failure, a rejection by the server also clears the typed PIN.
                mpinInput.setText("");
                AppUtils.showNoInternetDialog(getActivity(), this, response.getString("msg"),
                        Constants.ErroDialogTag.Login, getString(R.string.btn_ok), "");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        // The typed PIN is kept here, so the customer can simply try again.
        AppUtils.showSnackbar(rootView, getContext(), getString(R.string.str_something_went_wrong));
    }

    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        // Each tag must come from a dialog shown in onResponse, because the length cases pass
        // newMpinLength and newTpinLength, which only that method sets.
        switch (tag) {
            case MPIN_Expired:
            case MPIN_Notification:
                // A hard expiry and the expiry alert both lead to the same MPIN_EXPIRED flag.
                openSettings("MPIN_EXPIRED", null);
                break;
            case MTPIN_Notification:
                openSettings("TPIN_EXPIRED", null);
                break;
            case MPIN_Lengthchange:
                openSettings("MPIN_NUMDIGIT_CHANGED", newMpinLength);
                break;
            case MTPIN_lengthchange:
                openSettings("TPIN_NUMDIGIT_CHANGED", newTpinLength);
                break;
            default:
                // Login and any other tag only return focus to the PIN field for another attempt.
                mpinInput.requestFocus();
                break;
        }
    }

    /**
     * "Later" on an expiry notice goes on to the dashboard with the PIN unchanged.
     */
    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        if (tag == Constants.ErroDialogTag.MPIN_Notification || tag == Constants.ErroDialogTag.MTPIN_Notification) {
            openDashboard();
        }
    }

    /**
     * A null value puts the boolean extra true, as SettingsActivity reads the expiry flags; a
     * value is passed as the new PIN length string.
     */
    public void openSettings(String extra, String value) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        if (value == null) {
            intent.putExtra(extra, true);
        } else {
            intent.putExtra(extra, value);
        }
        // This fragment is not finished, so going back from settings returns to this login screen.
        startActivity(intent);
    }

    public void openDashboard() {
        startActivity(new Intent(getActivity(), DashBoardNavigationActivity.class));
        // The host is finished after starting the dashboard, so Back from the dashboard does not
        // come back to login.
        requireActivity().finish();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showPermissionSheet() {
        // Neither Back nor a touch outside closes this sheet; only its two wired controls do.
        View view = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
        BottomSheetDialog sheet = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogTheme);
        TextView explanation = view.findViewById(R.id.tvPermissionExplanation);
        Button grantButton = view.findViewById(R.id.btnGrant);
        TextView exitText = view.findViewById(R.id.tvNotNow);
        explanation.setText(getString(R.string.msg_phone_state_permission));
        exitText.setText(getString(R.string.str_exit));
        // Both listeners get this fragment and the sheet itself.
        grantButton.setOnClickListener(new PermissionRequestClickListener(this, sheet));
        exitText.setOnClickListener(new ExitClickListener(this, sheet));
        sheet.setContentView(view);
        sheet.setCancelable(false);
        sheet.show();
    }

    /**
     * The session is open but the transaction PIN is not set: it is set now, or the sheet is
     * closed and the customer stays on this screen.
     */
    public void showSetTpinSheet(String tpin) {
        // Reuses the permission layout with new texts; its grant button becomes the set-PIN
        // button.
        View view = getLayoutInflater().inflate(R.layout.fragment_permission_dialog, null);
        BottomSheetDialog sheet = new BottomSheetDialog(requireActivity(), R.style.BottomSheetDialogTheme);
        TextView explanation = view.findViewById(R.id.tvPermissionExplanation);
        Button setButton = view.findViewById(R.id.btnGrant);
        TextView laterText = view.findViewById(R.id.tvNotNow);
        explanation.setText(getString(R.string.msg_set_tpin_first));
        setButton.setText(getString(R.string.str_hdr_transaction_pin));
        // The tpin argument goes to SetTpinClickListener2 unchanged, and this screen only ever
        // passes "N".
        setButton.setOnClickListener(new SetTpinClickListener2(this, sheet, tpin));
        laterText.setOnClickListener(new DismissClickListener(sheet));
        sheet.setContentView(view);
        sheet.setCancelable(false);
        sheet.show();
    }

    /**
     * The remove option is offered only while a photo is stored; choices are matched by label.
     */
    public void showPhotoOptions() {
        final CharSequence[] items;
        // The stored path, not profileImage, decides whether the remove option appears, so a
        // pending capture path does not count.
        if (SecurePrefs.getInstance().getXwe() != null) {
            items = new CharSequence[]{getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery), getString(R.string.txt_remove_photo)};
        } else {
            items = new CharSequence[]{getString(R.string.txt_take_photo),
                    getString(R.string.txt_choose_from_gallery)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.title_add_photo));
        // The listener gets the very array that is shown, so labels and choices stay in step.
        builder.setItems(items, new ProfilePhotoOptionListener(this, items));
        builder.setNegativeButton(getString(R.string.btn_cancel), new NoOpDialogClickListener());
        builder.show();
    }

    /**
     * The camera writes into a new file of the app (request code 2); without the camera
     * permission it is asked for first (code 101).
     */
    public void takePhoto() {
        if (CryptoUtils.hasPermission(requireActivity(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no camera app can take the intent, nothing happens.
            if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                try {
                    // createImageFile also sets profileImage to the new file, which
                    // onActivityResult reads when the camera returns. The FileProvider uri lets
                    // the camera app write into the app's own directory.
                    File photoFile = createImageFile();
                    Uri photoUri = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, 2);
                } catch (IOException e) {
                    // no file for the photo, nothing is launched
                }
            }
        } else {
            // The answer arrives in onRequestPermissionsResult, which calls takePhoto again if the
            // permission was granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        }
    }

    /**
     * Below API 33 the gallery needs READ_EXTERNAL_STORAGE (code 102); the pick returns with code 1.
     */
    public void chooseFromGallery() {
        // From API 33 on, no storage permission is requested and the picker opens at once.
        if (Build.VERSION.SDK_INT < 33 && !CryptoUtils.hasPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        }
    }

    public File createImageFile() throws IOException {
        // The name is JPEG_, then the time as yyyyMMdd_HHmmss, an underscore, the random part that
        // createTempFile adds, and then .jpg. Locale.ENGLISH keeps the digits Latin in any device
        // language.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File storageDir = JnkApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        // profileImage now points to this file even before anything has been written to it.
        profileImage = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only the first result is checked. A denial
        // on either code shows the same snackbar.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 101) {
                takePhoto();
            } else if (requestCode == 102) {
                chooseFromGallery();
            }
        } else {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.msg_permissions_required));
        }
    }

    /**
     * Camera (2) and gallery (1) both go through the cropper (3), whose output file becomes the
     * stored profile photo. A cancel anywhere drops the pending path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancel clears only the pending path. The photo stored with saveXwe and the image on
        // screen stay as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            profileImage = null;
            return;
        }
        try {
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                // Code 3 later decodes profileImage, so the cropper's result is read from this
                // same file.
                Uri uri = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", new File(profileImage));
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("imageUri", uri.toString());
                startActivityForResult(intent, 3);
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // A new file is created for the crop, which also moves profileImage to it. The
                // picked image goes along as galleryUri.
                Uri uri = FileProvider.getUriForFile(JnkApplication.instance, "com.infrasofttech.VeerashaivaSahakariBank.provider", createImageFile());
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("imageUri", uri.toString());
                intent.putExtra("galleryUri", data.getData().toString());
                startActivityForResult(intent, 3);
            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                // Only a successful crop saves the path and shows it; until then the previous
                // photo stays stored.
                profileImageView.setImageBitmap(BitmapFactory.decodeFile(profileImage));
                SecurePrefs.getInstance().saveXwe(profileImage);
                AppUtils.showSnackbar(profileImageView, getContext(), getString(R.string.msg_profile_pic_updated));
            } else if (requestCode == 3) {
                // Any crop result that is neither OK nor cancelled counts as a failed crop.
                AppUtils.showSnackbar(profileImageView, getContext(), getString(R.string.msg_unable_to_crop));
            }
        } catch (Exception e) {
            // the image could not be handed to the cropper
        }
    }
}

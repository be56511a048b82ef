/*
 * Gathers static helpers used across screens: formatting and masking of phone, card, account and
 * PIN values, date and currency formatting, bottom-sheet, snackbar, tooltip and alert dialogs,
 * keyboard and window flags, and device checks for developer mode, emulators, stub libraries,
 * network state and foreground status. The dialog helpers dismiss their sheet and then hand the
 * caller's tag to an ErrorDialogListener. They do this either through ConfirmClickListener and
 * CancelClickListener or through inline click handlers. Two static fields hold the last spaced and
 * masked numbers, and every caller shares them. Many helpers catch their own exceptions and fall
 * back to the input, an empty string or a fixed placeholder instead of throwing.
 */
package com.misanor.kdcc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import app.image.SecurePrefs;

public final class AppUtils{

    /**
     * Holds the last result of formatNumberWithSpaces; every call that formats a number overwrites
     * it.
     */
    public static String spacedNumber;

    /**
     * Written by maskCardNumber and returned from it; maskAccountNumber uses its own local of the
     * same name and leaves this field alone.
     */
    public static String maskedNumber;

    // Builds the repeated and sequential PIN sets; the results are not kept.
    static {
        new HashSet<>(Arrays.asList(new String[]{"0000", "1111", "2222", "3333", "4444", "5555", "6666", "7777", "8888",
                "9999"}));
        new HashSet<>(Arrays.asList(new String[]{"0123", "1234", "2345", "3456", "4567", "5678", "6789", "7890"}));
    }

    public AppUtils() {
    }

    /**
     * Removes every whitespace character, inner ones included, so " 12 34 " becomes "1234"; null
     * and empty input both give "".
     */
    public static String removeWhitespace(String inputString) {
        if (inputString == null) {
            return "";
        }
        if (inputString.isEmpty()) {
            return "";
        }
        return inputString.trim().replaceAll("\\s", "");
    }

    /**
     * Writes the bitmap as full-quality JPEG to a new path from getPictureFilePath; any exception
     * during opening or compressing gives false.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap){
        try {
            String imagePath = getPictureFilePath();
            FileOutputStream  out = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return true;
        }
        catch (Exception e){
            return false;
        }
    }


    /**
     * Saves the bitmap as fileName plus ".png" in the app's own external Pictures folder, then
     * starts an ACTION_SEND intent carrying a content URI for it. A missing share target shows a
     * toast, and any other failure is ignored.
     */
    public static void shareScreenshot(Context context, Bitmap bitmap, String fileName) {
        try {
            //Write file
            String filename = fileName + ".png";
            File filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
            FileOutputStream stream = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();

            //Share file
            Intent intent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets the share start from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority must match a provider declared in the manifest whose
            // paths cover this folder, or getUriForFile throws and the generic catch drops the
            // share silently.
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, "com.infrasofttech.VeerashaivaSahakariBank.provider", filePath));
            intent.setType("image/png");
            context.startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException e){
            showToast(context,"You don't have any app to share screenshot.");
        }
        catch (Exception e){
            //Screen share error
        }
    }


    /**
     * Shows a bottom sheet with a message and up to two text buttons. A non-empty label makes its
     * button visible, and an empty one leaves the button at the layout's own visibility. Each tap
     * dismisses the sheet before calling the listener with tag. YesString and NoString must not be
     * null, since equals is called on them.
     */
    public static void showErrorDialog(final Context context, final ErrorDialogListener callback, final Constants.ErroDialogTag tag, String text, final String YesString, final String NoString) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.bottomsheetcustomdialog);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither outside taps nor Back close the sheet, so the two buttons are the only exits and
        // one of the listener callbacks always runs when it closes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView Message = (TextView) dialog.findViewById(R.id.tvAlertMsg);
        TextView Yes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView No = (TextView) dialog.findViewById(R.id.tvNo);
        if(!YesString.equals("")) {
            Yes.setVisibility(View.VISIBLE);
        }
        if(!NoString.equals("")) {
            No.setVisibility(View.VISIBLE);
        }

        // Formatting through %s turns a null message into the text "null" instead of throwing.
        Message.setText(String.format("%s", text));
        Yes.setText(String.format("%s", YesString));
        No.setText(String.format("%s", NoString));

        // if button is clicked, close the custom dialog
        Yes.setOnClickListener(new ConfirmClickListener(dialog, callback, tag));

        No.setOnClickListener(new CancelClickListener(dialog, callback, tag));

        // A finishing Activity can no longer host a new window, so the sheet is skipped there;
        // non-Activity contexts show it directly.
        if (context instanceof Activity)
        {
            if (!((Activity) context).isFinishing())
            {
                dialog.show();
            }
        }
        else {
            dialog.show();
        }

    }

    /**
     * Shows a non-cancelable sheet from the no_internet_dialog layout, where the button maps to
     * onErrorDialogAccepted and the text link to onErrorDialogCancelled. The context must be an
     * AppCompatActivity; otherwise the cast throws, the empty catch swallows it and nothing
     * appears.
     */
    public static void showNoInternetDialog(final Context context, final ErrorDialogListener listener, final String message,final Constants.ErroDialogTag erroDialogTag,String posBtnStr,String negBtnStr)
    {
        View sheetView = null;
        try {

            sheetView = (((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.no_internet_dialog, null));

            final BottomSheetDialog dialog = new BottomSheetDialog(context,R.style.BottomSheetDialogTheme);
            TextView tvMessage = sheetView.findViewById(R.id.tvMessage);
            Button btnRetry = sheetView.findViewById(R.id.btnRetry);
            TextView tvCancel = sheetView.findViewById(R.id.tvCancel);
            tvMessage.setText(message);
            btnRetry.setText(posBtnStr);
            tvCancel.setText(negBtnStr);

            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onErrorDialogAccepted(erroDialogTag);
                }

            });
            // An empty negative label hides the cancel text, leaving the positive button as the
            // only way out.
            if (negBtnStr.equalsIgnoreCase(""))
            {
                tvCancel.setVisibility(View.GONE);
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onErrorDialogCancelled(erroDialogTag);
                }

            });



            dialog.setContentView(sheetView);
            dialog.setCancelable(false);

            if (!((Activity) context).isFinishing())
            {
                dialog.show();
            }

        } catch (Exception e) {

        }
    }

    public static void showKeyboard(Context mContext, TextView mET) {
        InputMethodManager imm;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(mET, 0);
    }

    /**
     * Shows a long snackbar only when view, context and message are all present and the message is
     * non-empty. The text view allows up to five lines so longer messages wrap, and any failure is
     * ignored.
     */
    public static void showSnackbar(View view, Context mContext, String message)
    {
        try {
            if (view != null && mContext != null && message != null && !TextUtils.isEmpty(message) ) {
                Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                TextView mainTextView = (TextView) (snackbar.getView()).findViewById(R.id.snackbar_text);
                mainTextView.setMaxLines(5);
                snackbar.show();
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Dims the whole window and shows the tooltip layout as a popup under view. The dim is a black
     * drawable sized to the root's current width and height at alpha 89 (0.35 × 255 = 89.25,
     * truncated). It is added to the root overlay and removed when the popup is dismissed.
     */
    public static void showTooltip(Activity mContext, String message, View view)
    {

        final ViewGroup root = (ViewGroup) mContext.getWindow().getDecorView().getRootView();

        Drawable dw = new ColorDrawable(Color.BLACK);
        dw.setBounds(0, 0, root.getWidth(), root.getHeight());
        dw.setAlpha((int) (0.35F * 255));
        root.getOverlay().add(dw);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        View customView = inflater.inflate(R.layout.tooltip, null);
        final TextView contentTxt = customView.findViewById(R.id.tooltip_content);
        final PopupWindow popupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        popupWindow.setContentView(customView);
        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable means a tap outside or Back dismisses the
        // popup, which triggers the overlay cleanup below.
        popupWindow.setFocusable(true);

        // The -30 y offset pulls the popup 30 pixels up so it overlaps the bottom edge of the
        // anchor.
        popupWindow.showAsDropDown(view, 0, -30, Gravity.START);
        contentTxt.setText(message);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // clear removes every drawable on the root overlay, not just the dim added above.
                root.getOverlay().clear();

            }
        });
    }

    /**
     * Groups a number as 4, 4 and the rest: "1234567890" gives "1234 5678 90" and "123456" gives
     * "1234 56". Exactly eight characters or null come back unchanged, and blank text gives "".
     * Fewer than four characters make substring throw, so the catch returns the input as is. Each
     * formatted result is also stored in spacedNumber.
     */
    public static String formatNumberWithSpaces(String number) {

        try {
            if (number != null && number.trim().isEmpty()) {
                return "";
            }

            if (number != null && number.length() > 8) {
                spacedNumber = number.substring(0, 4) + " " + number.substring(4, 8) + " "+number.substring(8, number.length());
                return spacedNumber;
            } else if (number != null && number.length() < 8) {
                spacedNumber = number.substring(0, 4) + " " + number.substring(4, number.length());
                return spacedNumber;
            } else {
                return number;
            }
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * Converts "dd-MM-yyyy HH:mm:ss" text to "dd MMM yyyy" with English month names. Null or empty
     * input gives "", and anything that fails to parse is returned unchanged.
     */
    public static String formatDate(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }

        String finalDateStr = input;
        try {
            SimpleDateFormat iuputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);


            Date date = iuputFormat.parse(input);

            // Formatting the parsed date back and comparing it with the input rejects values that
            // lenient parsing would roll over, such as day 32. It also rejects single-digit fields
            // and trailing text after the time, and those inputs are returned unchanged.
            boolean isvaliddate = input.equals(iuputFormat.format(date));
            if (!isvaliddate) {
                date = null;
            }

            if (date != null) {
                finalDateStr = outputFormat.format(date);
            }
        } catch (Exception e) {
        }
        return finalDateStr;
    }

    /**
     * Reads the developer-options setting, defaulting to 0 when unset. If it is enabled, shows a
     * non-cancelable alert whose only button calls finishAffinity on the top activity. Returns
     * true when the alert was shown so the caller can stop its own flow.
     */
    public static boolean showDeveloperModeAlert(Context mContext) {

        boolean devOption;
        devOption = Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0) != 0;
        if (devOption) {

            AlertDialog.Builder builder = new AlertDialog.Builder( new ContextThemeWrapper(mContext, R.style.Theme_AppCompat_Light));
            builder.setTitle("Alert");
            builder.setCancelable(false);
            builder.setMessage("Kindly Off Developer Mode.");

            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Objects.requireNonNull(JnkApplication.getInstance());
                    JnkApplication.topActivity.finishAffinity();
                }

            });
            builder.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when any Build field matches an emulator marker. Since && binds tighter than
     * ||, the first and last clauses need both BRAND and DEVICE to start with "generic".
     * PRODUCT.contains("sdk") already covers names such as "sdk_x86", so any product with "sdk" in
     * it counts. On a match, a cancelable alert offers Exit, which ends the process with
     * System.exit(0), or Continue; the return value is the same either way.
     */
    public static boolean checkEmulator(Context mContext){

        boolean checkEmulator = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")
                || Build.HARDWARE.toLowerCase().contains("nox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MODEL.toLowerCase().contains("droid4x")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk")
                || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator")
                || Build.PRODUCT.toLowerCase().contains("nox")
                || Build.BOARD.toLowerCase().contains("nox")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");

        if (checkEmulator){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.Theme_AppCompat_Light));
            builder .setTitle("Alert")
                    //set message
                    .setMessage("It seems this application is running on emulator.");
            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            builder.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return checkEmulator;
    }

    /**
     * Splits exactly 16 characters into four groups, "1234567812345678" → "1234 5678 1234 5678";
     * any other length or null is returned as is.
     */
    public static String formatCardNumber(String cardNum) {
        if (cardNum != null && cardNum.length() == 16) {
            return cardNum.substring(0, 4) + " " + cardNum.substring(4, 8) + " " + cardNum.substring(8, 12) + " " + cardNum.substring(12, cardNum.length());
        } else {
            return cardNum;
        }
    }

    /**
     * Hashes each signing certificate of this package with the named MessageDigest algorithm, for
     * example "SHA-256", and returns lowercase hex. With several signatures the loop keeps only
     * the last one's hash, and an unknown algorithm or package gives "".
     */
    public static String getSignatureHash(Context context,String type){
        String sigHash = "";
        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance(type);
                md.update(signature.toByteArray());
                byte messageDigest[] = md.digest();
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < messageDigest.length; i++) {
                    String h = Integer.toHexString(0xFF & messageDigest[i]);
                    // Integer.toHexString drops a leading zero, so the byte 0x0A gives "a" and is
                    // padded to "0a" to keep two characters per byte.
                    if (h.length() == 1)
                        hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    else
                        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
                sigHash =  hexString+"";
            }
        }
        catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e){
            sigHash = "";
        }
        return sigHash;
    }

    /**
     * Builds a JPEG path in the Pictures folder at the external storage root, creating the folder
     * if missing. The name is the package string with its listed prefixes stripped plus
     * SystemClock.currentThreadTimeMillis, which counts this thread's CPU time rather than
     * wall-clock time.
     */
    public static String getPictureFilePath() {
        String myDir;
        File imagesFolder = new File(Environment.getExternalStorageDirectory().getPath(), "Pictures");
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
            myDir = imagesFolder.getAbsolutePath();
        } else {
            myDir = imagesFolder.getAbsolutePath();
        }
        String imgName = "com.infrasofttech.VeerashaivaSahakariBank".replace("com.infrasofttech.", "").replace("com.misanor.", "");
        long n = SystemClock.currentThreadTimeMillis();
        String fname = myDir + "/" + imgName + n + ".jpg";
        return fname;
    }

    /**
     * Uses the en-IN currency format, which groups digits in the Indian style such as 1,23,456.50.
     * Any exception is printed and "XXXXX" is returned in place of an amount.
     */
    public static String formatCurrencySafe(double amount) {
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            return format.format(amount);
        } catch (Exception e) {
            e.printStackTrace();
            return "XXXXX";
        }
    }

    /**
     * Same format as formatCurrencySafe but without the catch, so exceptions reach the caller.
     */
    public static String formatCurrency(double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return format.format(amount);
    }



    /**
     * Null, empty input and any length other than 10 or 12 give "". The local maskedNumber shadows
     * the static field, so this method never changes it.
     */
    public static String maskAccountNumber(String accountNumber)
    {
        String maskedNumber = "";
        if (accountNumber == null || accountNumber.isEmpty()) return maskedNumber;

        if (!accountNumber.isEmpty() && accountNumber.length() == 10)
        {
            // Only the digits at index 2 to 7 are masked. For "1234567890" the result is "12XXXXXX90".
            maskedNumber = accountNumber.substring(0, 2) + "XXXXXX" + accountNumber.substring(8);

        }
        else if (!accountNumber.isEmpty() && accountNumber.length() == 12)
        {
            // This replaces the four digits at index 4 to 7 with four X characters, so a 12-digit
            // number comes back 12 characters long.
            maskedNumber = accountNumber.substring(0, 4) + "XXXX" + accountNumber.substring(8);

        }
        return maskedNumber;

    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE", or "NA" when none is
     * active or the lookup fails.
     */
    public static String getNetworkType(Context mContext)
    {
        String networkTxt = "NA";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null)
            {
                networkTxt= activeNetInfo.getTypeName()+"";

            }

        }
        catch (Exception e)
        {
            networkTxt= "NA";

        }
        return networkTxt;
    }

    public static String generateRandomPin() {
        try {
            SecureRandom random = new SecureRandom();
            int pin = random.nextInt(9999); // Generate a random number between 0 and 9998
            // %04d left-pads with zeros, so 42 becomes "0042" and every PIN has four digits;
            // "1234" comes back only if generation throws.
            return String.format("%04d",pin);
        }
        catch (Exception e)
        {
            return "1234";
        }

    }


    /**
     * Puts the value stored under "kbc" in SecurePrefs in front of a random UUID with its four
     * hyphens removed, giving 32 hex characters after the prefix.
     */
    public static String generateUniqueId() {
        UUID uuid = UUID.randomUUID();
        String prefix = SecurePrefs.getInstance().getSecureValue("kbc");
        String id = uuid.toString().replaceAll("-", "");
        return prefix + id;
    }

    /**
     * Hides the soft keyboard for the focused view. With nothing focused, a fresh unattached View
     * stands in so getWindowToken is still called on a real object.
     */
    public static void hideKeyboard(Activity activity) {
        // Get the InputMethodManager instance
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Get the current focused view or create a new View if none is focused
        View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView == null) {
            currentFocusView = new View(activity); // Create a new View if there is no focus
        }
        // Hide the soft keyboard
        imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
    }

    /**
     * Does nothing when no view has focus. Otherwise it hides the keyboard and sets the window's
     * soft input mode to always hidden, which stays in effect for that window afterwards.
     */
    public static void hideKeyboardAndAdjust(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        }
    }

    /**
     * Returns false only when a process at foreground importance lists this app's package;
     * otherwise, including an empty process list, it returns true.
     */
    public static boolean isAppInBackground(Context context)
    {
        boolean isBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
        {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                for (String activeProcess : processInfo.pkgList)
                {
                    if (activeProcess.equals(context.getPackageName()))
                    {
                        isBackground = false;


                    }
                }
            }
        }
        return isBackground;
    }



    /**
     * Checks the native library folder of every installed package returned here for a file named
     * libstub.so and returns true if any has one. The loop runs to the end even after a hit.
     */
    public static boolean isStubLibraryPresent(Activity context) {
        String appliationPath = "";
        File file;
        Boolean libFound = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            appliationPath = packageInfoList.get(i).applicationInfo.nativeLibraryDir;
            file = new File(appliationPath + "/libstub.so");
            if (file.exists()) {
                libFound = true;
            }
        }
        return libFound;
    }

    /**
     * True only when there is an active network and it reports connected, so a network that is
     * still connecting gives false.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window and hides its content in
     * the recents list.
     */
    public static void preventScreenshots(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);}


    @SuppressLint("WrongConstant")
    public static void disableAutofill(Activity activity) {
        // Excludes the decor view and all its descendants from autofill, so no field on the screen
        // is offered saved values.
        activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }


    public static boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED, so a denied permission, -1, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    /**
     * Masks only 16-character input, for example "1234567812345678" → "1234 XXXX XXXX 5678"; null
     * and other lengths come back unchanged. The result passes through the static maskedNumber
     * field before it is returned.
     */
    public static String maskCardNumber(String cardNumber)
    {

        if (cardNumber == null ||cardNumber.length() != 16) return cardNumber;
        try {
            maskedNumber = maskMiddle(cardNumber);
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        }

        return maskedNumber;

    }

    /**
     * Keeps the first four characters and everything from index 12 on. Up to eight characters in
     * between become X, with a space after the fourth X and a space on each side of the mask. Six
     * characters "abcdef" give "abcd XX ", exactly four characters return the text as is, fewer
     * than four throw, and empty gives "".
     */
    public static String maskMiddle(String text) throws Exception{
        if (text==null || text.equals(""))return "";

        int startPos = 4;
        int endPos = 12;
        int length = text.length();

        if (endPos > length) {
            endPos = text.length();
        }

        if (startPos > endPos) {
            throw new Exception("End index cannot be greater than start index");
        }

        int maskLength = endPos - startPos;

        if (maskLength == 0){
            return text;
        }

        // The length passed here is only the initial capacity; the inserted space can grow the
        // builder past it.
        StringBuilder sbMaskString = new StringBuilder(maskLength);

        for(int i = 0; i < maskLength; i++){
            if (i==4){
                sbMaskString.append(" ");
            }
            sbMaskString.append('X');
        }


        return text.substring(0, startPos)
                + " "
                + sbMaskString.toString()
                +" "
                + text.substring(startPos + maskLength);
    }

    // Checks the PIN against a list of repeated and sequential four-digit PINs
    public static  boolean isWeakPin(String pin) {
                  // The match is a substring test against the whole literal, so "1234" and "9876"
                  // return true and "1357" returns false. The brackets and bars are part of the
                  // searched text.
                  return "[0123|1234|2345|3456|4567|5678|6789|7890|0987|9876|8765|7654|6543|5432|4321|3210|1111|2222|3333|4444|5555|6666|7777|8888|9999|0000]"
                          .contains(pin);
    }

    public static String stripHttps(String url) {
        if (url != null && url.contains("https://")) {
            return url.replace("https://", "");
        }
        return url;
    }

    /**
     * Each call creates its own MediaPlayer for the raw sound. With true it starts playback; with
     * false, the newly created player is released without playing. Errors are printed and ignored.
     */
    public static void playSound(Boolean play){
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(JnkApplication.getAppContext(), R.raw.bharatconnect_mogo);

            if(play){
                mediaPlayer.start(); // no need to call prepare(); create() does that for you
                mediaPlayer.isPlaying();
            }else {
                mediaPlayer.release();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showToast(Context mContext,String message){

        Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Keeps the last four digits of a mobile number and masks the rest with X, so "9876543210"
     * becomes "XXXXXX3210". Null or four characters and fewer come back unchanged.
     */
    public static String maskMobileNumber(String mobileNumber) {
        if (mobileNumber == null || mobileNumber.length() <= 4) {
            return mobileNumber;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < mobileNumber.length() - 4; i++) {
            masked.append('X');
        }
        return masked.append(mobileNumber.substring(mobileNumber.length() - 4)).toString();
    }

    /**
     * Upper-cases the first letter, so "home" becomes "Home". Null or empty text comes back
     * unchanged.
     */
    public static String toCapitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Locale.ROOT keeps the upper-casing independent of the device language.
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

}

/*
 * Fetches the user's debit cards, shows them in a swipeable card carousel, and for the chosen card
 * builds Set Limit and Channel Setting tabs. Every call goes through sendRequest with a tag, and
 * onResponse dispatches on the tag of the network client's last request. A fixed chain runs: the
 * card list, then the limits of a card, then its channels, then setupTabs. Selecting another
 * carousel page restarts the chain from the limits fetch. cardDetailsList, selectedCardIndex, the
 * two card numbers and setLimitModel are shared across these steps, and any non-success status
 * shows a dialog that closes the screen.
 */
package com.misanor.kdcc.debitcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.account.AccountSelectionListener;
import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.debitcard.control.CarouselPageTransformer;
import app.debitcard.control.ChannelSettingFragment;
import app.debitcard.control.DebitCardPagerAdapter;
import app.debitcard.control.SetLimitFragment;
import app.image.SecurePrefs;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import callback.SuccessActionCallback;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonMapper;

public class DebitCardControlDetailsActivity extends AppCompatActivity implements AccountSelectionListener, Response.ErrorListener, Response.Listener, View.OnClickListener, SuccessActionCallback {

    /**
     * Rebuilt from each GetDebitCardNumberService response; its indices match the carousel pages
     * and selectedCardIndex.
     */
    public ArrayList<DebitCardDetailsInfoModel> cardDetailsList;
    public WormDotsIndicator dotsIndicator;
    public ViewPager cardViewPager, detailsPager;
    /**
     * Created fresh by the limits response; the channels response overwrites its channel fields
     * and expects it to exist already. The tab fragments receive it at construction.
     */
    public SetLimitModel setLimitModel;
    public ImageButton helpButton;
    /**
     * Holds the dialog from the most recent sendRequest; hideProgressDialog dismisses only this
     * one.
     */
    public ProgressDialog progressDialog;
    public final static int initialPosition = 0;
    /**
     * Assigned in sendRequest; onResponse reads its lastRequest tag to decide which reply it is
     * handling.
     */
    public NetworkClient requestManager;
    public View mainContent;
    /**
     * The card currently selected; both are sent in the limits and channels requests.
     */
    public String encryptedCardNumber, maskedCardNumber;
    /**
     * The carousel page last selected; setupTabs uses it to pick the card status and the card
     * model.
     */
    public int selectedCardIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);

        setContentView(R.layout.activity_debitcard_info);
        new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.request_for_set_limit_n_channel_setting);

        // The constructor arguments name the sub-action and action; the card-list parameters go
        // into a new inputParam object, which is then nested into requestBody.
        BillRequestBuilder billRequestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.FetchDebitCard);
        JSONObject jsondebitcardNumber = billRequestBuilder.inputParam = new JSONObject();
        try {
            // Values come from SecurePrefs under fixed keys and are sent as stored.
            jsondebitcardNumber.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            jsondebitcardNumber.put("language", "en_US");
            jsondebitcardNumber.put("entityId", "VSB");
            jsondebitcardNumber.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            jsondebitcardNumber.put("action", BaseRequest.Action.FetchDebitCard);
            billRequestBuilder.requestBody.put("entityId", "VSB");
            billRequestBuilder.requestBody.put("inputParam", jsondebitcardNumber);
        } catch (JSONException e) {
            e.getMessage();
        }
        JSONObject requestBody = billRequestBuilder.requestBody;

        // onResponse for this tag uses cardViewPager and dotsIndicator, which are looked up
        // further down in this method.
        sendRequest(this, requestBody, getString(R.string.please_wait), "GetDebitCardNumberService");

        helpButton = findViewById(R.id.ib_help);


        dotsIndicator = findViewById(R.id.account_worm_dots_indicator);
        cardViewPager = findViewById(R.id.account_view_pager);

        detailsPager = findViewById(R.id.container);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle once setupTabs installs an adapter.
        tabLayout.setupWithViewPager(detailsPager);

        mainContent = findViewById(R.id.main_content);

        helpButton.setOnClickListener(this);

        // Appbar behaviour
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        toolBarLayout.setTitleEnabled(false);

        // scrollRange is cached on the first callback. When the bar is fully collapsed, e.g. range
        // 300 and offset -300 sum to 0, the title is set to null. On the first offset after that,
        // it is set to a single space. isShow makes each change happen once per transition instead
        // of on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    toolBarLayout.setTitle(null);
                    isShow = true;
                } else if (isShow) {
                    toolBarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        //Set Limit And channel
        cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int pixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each page change restarts the chain for the new card: limits, then channels,
                // then new tabs.
                selectedCardIndex = i;
                maskedCardNumber = cardDetailsList.get(i).getmaskedDebitCard();
                encryptedCardNumber = cardDetailsList.get(i).getencAcardNumber();
                fetchDebitCardLimit(maskedCardNumber, encryptedCardNumber);
            }
        });

    }


    /**
     * Creates a new adapter and fresh tab fragments on every call, because the fragments take the
     * card, the limits and the status at construction. The state pager adapter's fragments go
     * with it, so the pager shows the new tabs rather than those of the card before.
     */
    public void setupTabs(ViewPager detailsPager, DebitCardDetailsInfoModel debitcardMainGridModel) {
        // The card status comes from cardDetailsList at selectedCardIndex, while the card model is
        // passed in by the caller.
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        String cardStatus = cardDetailsList.get(selectedCardIndex).getCardStatus();
        SetLimitFragment setLimitFragment = new SetLimitFragment(debitcardMainGridModel,setLimitModel,cardStatus);
        sectionsPagerAdapter.fragments.add(setLimitFragment);
        sectionsPagerAdapter.titles.add("Set Limit");

        ChannelSettingFragment channelSettingFragment = new ChannelSettingFragment(debitcardMainGridModel,setLimitModel,cardStatus);
        sectionsPagerAdapter.fragments.add(channelSettingFragment);
        sectionsPagerAdapter.titles.add("Channel Setting");

        detailsPager.setAdapter(sectionsPagerAdapter);
        // Opens on the Set Limit tab.
        detailsPager.setCurrentItem(0);

    }


    /**
     * fragments and titles are parallel lists: the title at an index labels the fragment at the
     * same index. Both must be filled before the adapter is set, since getCount reads the fragment
     * list size.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    @Override
    public void onResponse(Object result) {
        // Assumes the network client delivers a JSONObject; any other type throws here, outside
        // the try.
        JSONObject jsonObject = (JSONObject) result;
        // Dismissed before parsing, so the dialog is gone even when parsing fails below.
        hideProgressDialog();
        try {
            if (requestManager.lastRequest.getTag().toString().equalsIgnoreCase("GetDebitCardNumberService")) {
                // "00" is success. "01" and every other status show the server's msg in a dialog
                // that finishes the activity.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    cardDetailsList = new ArrayList<>();
                    if (jsonObject.getJSONObject("responseParameter").getJSONArray("CardDetails").length() > 0) {
                        for (int i = 0; i < jsonObject.getJSONObject("responseParameter").getJSONArray("CardDetails").length(); i++) {
                            DebitCardDetailsInfoModel cardNumber;
                            // Each card entry is mapped from its JSON text into the card model by
                            // JsonMapper.
                            cardNumber = new JsonMapper().fromJson(jsonObject.getJSONObject("responseParameter").getJSONArray("CardDetails").getJSONObject(i).toString(), DebitCardDetailsInfoModel.class);
                            cardDetailsList.add(cardNumber);
                        }
                    }
                    // With no cards, nothing is set up and no message appears; the progress dialog
                    // is already hidden.
                    if (cardDetailsList.size() > 0) {
                        String mdatacardNumber = cardDetailsList.get(0).getmaskedDebitCard();
                        DebitCardPagerAdapter pagerAdapter = new DebitCardPagerAdapter(this, cardDetailsList);
                        pagerAdapter.notifyDataSetChanged();
                        cardViewPager.setAdapter(pagerAdapter);

                        cardViewPager.setPageTransformer(false, new CarouselPageTransformer());

                        dotsIndicator.setViewPager(cardViewPager);

                        // Brings the carousel to the stored index; the chain below is started for
                        // the first card in the list.
                        cardViewPager.setCurrentItem(selectedCardIndex);

                        maskedCardNumber = cardDetailsList.get(0).getmaskedDebitCard();
                        encryptedCardNumber = cardDetailsList.get(0).getencAcardNumber();
                        fetchDebitCardLimit(maskedCardNumber, encryptedCardNumber);

                    }
                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    showErrorDialog(jsonObject.getString("msg"));
                } else {
                    showErrorDialog(jsonObject.getString("msg"));
                }

            } else if (requestManager.lastRequest.getTag().toString().equalsIgnoreCase("DebitCardDetailsFetch")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    setLimitModel = new SetLimitModel();
                    setLimitModel.setAtmLocal(jsonObject.getString("atmLocal"));
                    setLimitModel.setPosLocal(jsonObject.getString("posLocal"));
                    setLimitModel.setEcomLocal(jsonObject.getString("ecomLocal"));

                    setLimitModel.setAtmLocalLimit(jsonObject.getString("atmLocalLimit"));
                    setLimitModel.setPosLocalLimit(jsonObject.getString("posLocalLimit"));
                    setLimitModel.setEcomLocalLimit(jsonObject.getString("ecomLocalLimit"));

                    setLimitModel.setAtmInt(jsonObject.getString("atmInt"));
                    setLimitModel.setPosInt(jsonObject.getString("posInt"));
                    setLimitModel.setEcomInt(jsonObject.getString("ecomInt"));

                    setLimitModel.setAtmIntlLimit(jsonObject.getString("atmIntlLimit"));
                    setLimitModel.setPosIntlLimit(jsonObject.getString("posIntlLimit"));
                    setLimitModel.setEcomIntlLimit(jsonObject.getString("ecomIntlLimit"));

                    // The value is parsed as a double and cast, so the fraction is dropped:
                    // "5000.75" becomes 5000, stored as "5000". A non-numeric value throws and is
                    // caught below, which stops the chain before the tabs are built.
                    int cardLimitInt = (int) Double.parseDouble(jsonObject.getString("cardLimit"));
                    String cardLimit = String.valueOf(cardLimitInt);
                    setLimitModel.setCardLimit(cardLimit);

                    int posLimit = (int) Double.parseDouble(jsonObject.getString("posLimit"));
                    String posLimit1 = String.valueOf(posLimit);
                    setLimitModel.setPosLimit(posLimit1);

                    // Continues the chain for the card stored in the card-number fields.
                    fetchChannels(maskedCardNumber, encryptedCardNumber);

                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    showErrorDialog(jsonObject.getString("msg"));
                } else {
                    showErrorDialog(jsonObject.getString("msg"));
                }
            } else if (requestManager.lastRequest.getTag().toString().equalsIgnoreCase("DebitCardchannelsFetch")) {
                if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                    // Replaces the six channel fields set by the limits response; the limit
                    // amounts are kept.
                    setLimitModel.setPosLocal(jsonObject.getString("posLocal"));
                    setLimitModel.setAtmLocal(jsonObject.getString("atmLocal"));
                    setLimitModel.setEcomLocal(jsonObject.getString("ecomLocal"));
                    setLimitModel.setPosInt(jsonObject.getString("posInt"));
                    setLimitModel.setAtmInt(jsonObject.getString("atmInt"));
                    setLimitModel.setEcomInt(jsonObject.getString("ecomInt"));
                    // Replaces the tabs with fresh fragments built from the updated model.
                    setupTabs(detailsPager, cardDetailsList.get(selectedCardIndex));
                } else if (jsonObject.has("status") && jsonObject.getString("status").equals("01")) {
                    showErrorDialog(jsonObject.getString("msg"));
                } else {
                    showErrorDialog(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_help) {
            String text = "";
            // The format argument is an empty string.
            text = (getResources().getString(R.string.debit_control_details_help_text, ""));

            AppUtils.showTooltip(this, text, helpButton);
        }
    }

    /**
     * Single-button alert: the No button and title are hidden. Pressing Yes dismisses it and
     * finishes the activity, so every reported failure ends this screen.
     */
    public void showErrorDialog(String errorMsg) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvAlertTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMssg = (TextView) dialog.findViewById(R.id.tvAlertMsg);
        TextView btnYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView btnNO = (TextView) dialog.findViewById(R.id.tvNo);

        btnNO.setVisibility(View.GONE);
        tvAlertTitle.setVisibility(View.GONE);
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        tvAlertMssg.setText("" + errorMsg);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String dataFile) {
        // Only CANCEL acts. It finishes this task's activities and starts a new
        // DebitCardControlActivity with no extras, so that screen opens on its services list.
        if (!tag.equals(Constants.SuccessActionTag.PROCEED)) {
            if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
                finish();
                finishAffinity();
                startActivity(new Intent(this, DebitCardControlActivity.class));
            } else if (!tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
                tag.equals(Constants.SuccessActionTag.SHARE);
            }
        }
    }

    /**
     * The reply arrives in onResponse under the "DebitCardDetailsFetch" tag, which builds
     * setLimitModel and then calls fetchChannels.
     */
    public void fetchDebitCardLimit(String maskedCardNumber, String encryptedCardNumber) {
        BillRequestBuilder billRequestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.FetchDebitCardLimit);
        JSONObject inputParam = billRequestBuilder.inputParam = new JSONObject();
        try {
            inputParam.put("maskedDebitCard", maskedCardNumber);
            inputParam.put("encAcardNumber", encryptedCardNumber);
            inputParam.put("language", "en_US");
            inputParam.put("entityId", "VSB");
            inputParam.put("mobileNo", SecurePrefs.getInstance().getSecureValue("FKDC"));
            inputParam.put("customerId", SecurePrefs.getInstance().getSecureValue("THMD"));
            inputParam.put("action", BaseRequest.Action.FetchDebitCardLimit);
            billRequestBuilder.requestBody.put("entityId", "VSB");
            billRequestBuilder.requestBody.put("inputParam", inputParam);
        } catch (JSONException e) {
            e.getMessage();
        }
        JSONObject requestBody = billRequestBuilder.requestBody;
        sendRequest(this, requestBody, getString(R.string.please_wait), "DebitCardDetailsFetch");
    }

    /**
     * Unlike the limits request, inputParam here carries no mobile number or customer id. The
     * reply arrives under the "DebitCardchannelsFetch" tag.
     */
    public void fetchChannels(String maskedCardNumber, String encryptedCardNumber) {
        BillRequestBuilder billRequestBuilder = new BillRequestBuilder(this, BaseRequest.SubAction.DebitCardControl, BaseRequest.Action.FetchChannels);
        JSONObject jsonSetchannelBody = billRequestBuilder.inputParam = new JSONObject();
        try {
            jsonSetchannelBody.put("maskedDebitCard", maskedCardNumber);
            jsonSetchannelBody.put("encAcardNumber", encryptedCardNumber);
            jsonSetchannelBody.put("language", "en_US");
            jsonSetchannelBody.put("entityId", "VSB");
            jsonSetchannelBody.put("action", BaseRequest.Action.FetchChannels);
            billRequestBuilder.requestBody.put("entityId", "VSB");
            billRequestBuilder.requestBody.put("inputParam", jsonSetchannelBody);
        } catch (JSONException e) {
            e.getMessage();
        }
        JSONObject requestBody = billRequestBuilder.requestBody;
        sendRequest(this, requestBody, getString(R.string.please_wait), "DebitCardchannelsFetch");
    }


    public void hideProgressDialog() {
        // Safe to call when no dialog was ever shown or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the dialog is hidden; no message is shown and the chain stops at this request.
        hideProgressDialog();
        error.getMessage();
    }

    public void sendRequest(Context context, JSONObject parameters, String string_message, String tag) {
        // Showing progress dialog before making http request
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is shown only when the activity is not finishing, but the request is sent
            // either way.
            if (context instanceof Activity)
                if (!((Activity) context).isFinishing()) {
                    progressDialog = ProgressDialog.show(context, "", string_message, true);
                    progressDialog.setCancelable(false);
                }
            requestManager = NetworkClient.getInstance(context);
            // This activity is passed as the listener for several callbacks, and mainContent as a
            // view argument; the tag selects the branch in onResponse.
            requestManager.sendRequest(tag, parameters, this, this, this, mainContent);

        } else {
            // Offline: a toast is shown, no request is sent, and no callback follows.
            hideProgressDialog();
            JnkApplication application = JnkApplication.instance;
            AppUtils.showToast(this, getString(R.string.no_network));
        }
    }

    @Override
    public void onAccountSelected(boolean autoSelect, AccountModel cardNumber) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(JnkApplication.getInstance());
        // Registers as the application's top activity; this class's onPause and onDestroy do not
        // reset it.
        JnkApplication.topActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserInteraction() {
        // Called for every touch or key event, so the session timeout runs only while the user is
        // idle.
        SessionTimeOutService.restartTimer();
    }


}

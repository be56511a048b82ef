/*
 * Pairs an Action with a SubAction as the body common to every BBPS request. BbpsRequestBuilder
 * serializes an instance through JsonMapper into the JSON object that its build methods then
 * extend with inputParam and entityId. The two enums share most constant names but are not
 * identical, and their ordinals drift apart after GenerateGreenPIN.
 */
package com.misanor.kdcc.bbps.services;

public class BBPSBaseRequest {
    private Action action;
    private SubAction subAction;

    /**
     * The order here is action first, then subAction, which is the reverse of BbpsRequestBuilder's
     * constructor parameters.
     */
    public BBPSBaseRequest(Action action, SubAction subAction) {
        this.action = action;
        this.subAction = subAction;
    }

    /**
     * Action has 29 constants, including FetchDebitCard, IntiateGreenPin and SetGreenPin, none of
     * which exist in SubAction.
     */
    public enum Action {
        GetBillerCategories,
        GetBillerLocationsByCategory,
        RetriveBillerListByCategory,
        GetBillersByCategoryAndLocation,
        GetComplaintReasons,
        GetComplaintDisposition,
        OperatorSeries,
        RetrieveRechargePlans,
        RetrieveComplaint,
        RetrievePayment,
        RaiseComplaintService,
        ValidatePayment,
        MakePayment,
        RetrieveRecentTransactions,
        GetBillerCategoriesDalta,
        GetLocationsByCategoryDalta,
        GetBillerListByCatDalta,
        GetBillersByBillerNameDalta,
        FetchBill,
        PayBill,
        FetchOperator,
        FetchRechargePlans,
        ValidateRecharge,
        GetBillerAlertDetail,
        GenerateGreenPIN,
        FetchDebitCard,
        IntiateGreenPin,
        SetGreenPin,
        ValidateOTPFIS
    }

    /**
     * SubAction has 27 constants, and DebitCardControl appears only here; mapping an Action to a
     * SubAction by name, for example with valueOf("FetchDebitCard"), throws
     * IllegalArgumentException for the names found in only one enum.
     */
    public enum SubAction {
        GetBillerCategories,
        GetBillerLocationsByCategory,
        RetriveBillerListByCategory,
        GetBillersByCategoryAndLocation,
        GetComplaintReasons,
        GetComplaintDisposition,
        OperatorSeries,
        RetrieveRechargePlans,
        RetrieveComplaint,
        RetrievePayment,
        RaiseComplaintService,
        ValidatePayment,
        MakePayment,
        RetrieveRecentTransactions,
        GetBillerCategoriesDalta,
        GetLocationsByCategoryDalta,
        GetBillerListByCatDalta,
        GetBillersByBillerNameDalta,
        FetchBill,
        PayBill,
        FetchOperator,
        FetchRechargePlans,
        ValidateRecharge,
        GetBillerAlertDetail,
        GenerateGreenPIN,
        DebitCardControl,
        ValidateOTPFIS
    }


    public BBPSBaseRequest.Action getAction() {
        return action;
    }

    public BBPSBaseRequest.SubAction getSubAction() {
        return subAction;
    }

    public void setAction(BBPSBaseRequest.Action action) {
        this.action = action;
    }

    public void setSubAction(BBPSBaseRequest.SubAction subAction) {
        this.subAction = subAction;
    }
}

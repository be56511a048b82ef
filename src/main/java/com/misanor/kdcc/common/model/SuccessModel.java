/*
 * Carries what a success screen shows: a response tag, a view type, texts and an optional list of
 * labelled field values. Each constructor fills a different subset and leaves the remaining fields
 * null, except showDetails, which defaults to false. Parceling keeps only viewType,
 * responseTypeTag, primaryText, secondaryText and showDetails, so after a round trip subtitle and
 * caption are null and items is an empty list.
 */
package com.misanor.kdcc.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misanor.kdcc.utils.Constants.ResponseTypeTag;
import com.misanor.kdcc.utils.Constants.SuccessViewType;

import java.util.ArrayList;
import java.util.List;

public class SuccessModel implements Parcelable
{
	public boolean showDetails;
	public String primaryText;
	public String subtitle;
	public String caption;
	public String secondaryText;

	public List<FieldValue> items;

	public ResponseTypeTag responseTypeTag;

	public SuccessViewType viewType;

	public SuccessModel(ResponseTypeTag responseTypeTag, SuccessViewType viewType, boolean showDetails, String primaryText, String secondaryText, List<FieldValue> items)
	{
		this.responseTypeTag=responseTypeTag;
		this.viewType=viewType;
		this.showDetails=showDetails;
		this.primaryText=primaryText;
		this.secondaryText=secondaryText;
		this.items=items;
	}

	/**
	 * This form sets subtitle and leaves items null, so screens reading items must handle null.
	 */
	public SuccessModel(ResponseTypeTag responseTypeTag, SuccessViewType viewType, String primaryText, String subtitle, String secondaryText)
	{
		this.responseTypeTag=responseTypeTag;
		this.viewType=viewType;
		this.showDetails=false;
		this.primaryText=primaryText;
		this.subtitle = subtitle;
		this.secondaryText=secondaryText;
	}


	/**
	 * This form sets caption instead of subtitle, and the items list is stored without any element
	 * type check.
	 */
	public SuccessModel(ResponseTypeTag responseTypeTag, SuccessViewType viewType, String primaryText, String caption, String secondaryText, List items)
	{

		this.responseTypeTag=responseTypeTag;
		this.viewType=viewType;
		this.showDetails=false;
		this.primaryText=primaryText;
		this.caption = caption;
		this.secondaryText=secondaryText;
		this.items=items;
	}
	/**
	 * Only the list and the two enums are set, so primaryText and secondaryText stay null.
	 */
	public SuccessModel(ResponseTypeTag responseTypeTag, SuccessViewType viewType, List items)
	{

		this.responseTypeTag=responseTypeTag;
		this.viewType=viewType;
		this.showDetails=false;
		this.items=items;
	}

	/**
	 * The fields must be read in the same order writeToParcel writes them: two ints, two strings,
	 * one byte. Reordering either method misaligns every later field.
	 */
	public SuccessModel(Parcel in)
	{
		// -1 marks a null enum; any other value indexes values(). For example, a view type written
		// with ordinal 2 comes back as values()[2].
		int tmpViewType=in.readInt();
		this.viewType=tmpViewType == -1 ? null : SuccessViewType.values()[tmpViewType];

		int tmpResponseTypeTag=in.readInt();
		this.responseTypeTag=tmpResponseTypeTag == -1 ? null : ResponseTypeTag.values()[tmpResponseTypeTag];

		this.primaryText=in.readString();
		this.secondaryText=in.readString();
		// items is not parceled, so a recreated model always starts with an empty list, not null.
		this.items=new ArrayList<>();
		// Any nonzero byte reads as true, matching the 1 or 0 written for showDetails.
		this.showDetails=in.readByte() != 0;
	}

	@Override
	public final int describeContents()
	{
		// Returns 0 because no file descriptors are written to the parcel.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(viewType == null ? -1 : viewType.ordinal());
		dest.writeInt(responseTypeTag == null ? -1 : responseTypeTag.ordinal());
		dest.writeString(primaryText);
		dest.writeString(secondaryText);
		dest.writeByte((byte)(showDetails ? 1 : 0));
	}

	/**
	 * The Parcelable framework uses this to rebuild instances and arrays through the Parcel
	 * constructor.
	 */
	public static final Creator<SuccessModel> CREATOR=new Creator<SuccessModel>()
	{
		@Override
		public SuccessModel createFromParcel(Parcel in)
		{
			return new SuccessModel(in);
		}

		@Override
		public SuccessModel[] newArray(int size)
		{
			return new SuccessModel[size];
		}
	};

	/**
	 * A single row of the details list, pairing a Fields constant for the label with its display
	 * value. It does not implement Parcelable.
	 */
	public static final class FieldValue
	{
		public Fields field;
		public String value;

		public FieldValue(Fields field, String value)
		{
			this.field=field;
			this.value=value;
		}
	}

	/**
	 * Each constant carries its display label. Labels are not unique (CHANNEL1 through CHANNEL6
	 * all read "Channel Name"), so a label cannot identify a field; use the constant instead.
	 */
	public enum Fields
	{
		PAYEE_TYPE("Payee Type"),
		ACCOUNT_NUMBER("Account Number"),
		MMID("MMID"),
		PAYEE_NAME("Payee Name"),
		PAYEE_NICK_NAME("Payee Nick Name"),
		IFSC_CODE("IFSC Code"),
		ACCOUNT_TYPE("Account Type"),
		MOBILE_NUMBER("Mobile Number"),

		FROM_ACCOUNT("From Account"),
		TO_ACCOUNT("To Account"),
		AMOUNT("Amount"),
		PAYMENT_DESCRIPTION("Payment Description"),
		DATE("Date"),
		DATE_AND_TIME("Date & Time"),
		TRANSACTION_ID("Transaction ID"),

		DEPOSIT_NUMBER("Deposit Number"),
		DEPOSIT_TYPE("Deposit Type"),
		FIXED_DEPOSIT_TYPE("Fixed Deposit Type"),
		DEPOSIT_PERIOD("Deposit Period"),
		DEPOSIT_AMOUNT("Deposit Amount"),
		RATE_OF_INTEREST("Rate of Interest"),
		DEBIT_ACCOUNT("Debit Account"),
		REASON("Reason"),
		/**
		 * The label itself includes "(Optional)", so the text shown already marks the field as
		 * optional.
		 */
		REMARKS("Remarks (Optional)"),
		DEBIT_CARD_NUMBER("Debit Card Number"),
		ACTION("Action"),
		COMMUNICATION_ADDRESS("Communication Address"),

		CHEQUE_NUMBER("Cheque Number"),
		CHEQUE_DATE("Cheque Date"),
		STATUS("Status"),
		NUMBER_OF_LEAVES("Number of Cheque Books"),
		CHQ_LEAVES("Number of Cheque Leaves"),
		NOMINEE_NAME("Nominee Name"),
		NOMINEE_DOB("Nominee DOB"),
		GUARDIAN_NAME("Guardian Name"),
		RELATIONSHIP_WITH_DEPOSITOR("Relationship with Depositor"),

		TRANSFER_TYPE("Transfer Type"),
		CUSTOMER_MOBILE_NUMBER("Customer Mobile Number"),

		COMPLAINT_ID("Complaint ID"),
		COMPLAINT_TYPE("Complaint Type"),
		COMPLAINT_REASON("Complaint Reason"),
		COMPLAINT_DESCRIPTION("Complaint Description"),

		BILLER_ID("Biller ID"),
		BILLER_NAME("Biller Name"),
		CONSUMER_MOBILE_NO("Consumer Mobile Number"),

		ATM_WITHDRAW_LIMIT("ATM withdrawal limit"),
		POS_LIMIT("POS limit"),
		ECOM_LIMIT("E-Commerce limit"),
		CONTACTLESS_LIMIT("Contactless Card"),
		ATM_WITHDRAW_LIMIT_INTER("International ATM withdrawal limit"),
		POS_LIMIT_INTER("International POS limit"),
		ECOM_LIMIT_INTER("International E-Commerce limit"),
		CHANNEL1("Channel Name"),
		CHANNELACTION1("Channel Action"),
		CHANNEL2("Channel Name"),
		CHANNELACTION2("Channel Action"),
		CHANNEL3("Channel Name"),
		CHANNELACTION3("Channel Action"),
		CHANNEL4("Channel Name"),
		CHANNELACTION4("Channel Action"),
		CHANNEL5("Channel Name"),
		CHANNELACTION5("Channel Action"),
		CHANNEL6("Channel Name"),
		CHANNELACTION6("Channel Action"),
		COMPLAINT_STATUS("Complaint Status"),
		
		TRANSACTION_CODE("Transaction Code"),
		ISSUER_ACC_NO("Issuer / Drawer Account No"),
		ISSUER_NAME("Issuer / Drawee Name"),
		ISSUER_MICR_CODE("Issuer / Drawer Bank Code (MICR code)"),
		BENEFICIARY_NAME("Beneficiary Name");



		private String label;

		Fields(String label)
		{
			this.label=label;
		}

		/**
		 * Returns the fixed text given to the constant, which is what screens display next to the
		 * value.
		 */
		public String getLabel()
		{
			return label;
		}
	}

}

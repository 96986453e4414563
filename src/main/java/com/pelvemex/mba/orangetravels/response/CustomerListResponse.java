/*
 * Models a customer-list reply whose data is directly a JSON array of customer entries, not a
 * wrapper object; Gson fills each entry from its SerializedName keys.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerListResponse {

	@Expose
	@SerializedName("message")
	private String message;
	@Expose
	@SerializedName("data")
	private List<CustomerEntry> data = null;
	@Expose
	@SerializedName("status")
	private Integer status;

	public List<CustomerEntry> getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public Integer getStatus() {
		return status;
	}

	public class CustomerEntry {

		/**
		 * CustId and CustMobile arrive as strings, so leading zeros or non-numeric text are kept
		 * exactly as sent.
		 */
		@Expose
		@SerializedName("CustId")
		private String custId;
		@Expose
		@SerializedName("CustMobile")
		private String custMobile;
		@Expose
		@SerializedName("Password")
		private String password;
		@Expose
		@SerializedName("CustEmail")
		private String custEmail;
		@Expose
		@SerializedName("CustName")
		private String custName;
		/**
		 * An Integer, so a fractional JSON number here makes Gson fail the whole parse.
		 */
		@Expose
		@SerializedName("Status")
		private Integer status;
		@Expose
		@SerializedName("Msg")
		private String msg;

		public String getCustEmail() {
			return custEmail;
		}

		public String getCustId() {
			return custId;
		}

		public String getCustMobile() {
			return custMobile;
		}

		public String getCustName() {
			return custName;
		}

		public String getPassword() {
			return password;
		}

		public Integer getStatus() {
			return status;
		}
	}
}

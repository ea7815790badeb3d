/*
 * Carries four text values, Data, Key, Command and PushGUID, on top of whatever BaseBean supplies,
 * with plain accessors and no checks.
 */
package com.tordemex.driver.model.jsonbean;

import java.io.Serializable;

public class PushLogBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -3933103568968979331L;
	private String Data;
	private String Key;
	private String Command;
	private String PushGUID;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getCommand() {
		return Command;
	}

	public void setCommand(String command) {
		Command = command;
	}

	public String getPushGUID() {
		return PushGUID;
	}

	public void setPushGUID(String pushGUID) {
		PushGUID = pushGUID;
	}

	@Override
	public String toString() {
		// Prints the four fields in declaration order, with unset ones shown as null. It does not
		// call super.toString, so nothing from BaseBean is included.
		return "PushLogBean [Data=" + Data + ", Key=" + Key + ", Command=" + Command + ", PushGUID=" + PushGUID + "]";
	}

}

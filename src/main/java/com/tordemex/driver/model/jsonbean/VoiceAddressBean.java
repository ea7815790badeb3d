/*
 * Wraps a VoiceAddress as its Value on top of BaseBean. VoiceAddress holds a resource id, file
 * name, path, an integer type, an extension, a long content length and an integer time.
 */
package com.tordemex.driver.model.jsonbean;

/**
 * VoiceAddress does not implement Serializable. Java-serializing this bean while Value is non-null
 * therefore throws NotSerializableException.
 */
public class VoiceAddressBean extends BaseBean {

	private VoiceAddress Value;

	public VoiceAddress getValue() {
		return Value;
	}

	public void setValue(VoiceAddress value) {
		this.Value = value;
	}

	/**
	 * Static nested, so an instance can be created on its own without an outer VoiceAddressBean.
	 * Its numeric fields read 0 and its strings null until set.
	 */
	public static class VoiceAddress {
		private String ResourceGUID;
		private String FileName;
		private String FilePath;
		private int ResourceType;
		private String Ext;
		private long ContentLength;
		private int Time;

		public String getResourceGUID() {
			return ResourceGUID;
		}

		public void setResourceGUID(String resourceGUID) {
			ResourceGUID = resourceGUID;
		}

		public String getFileName() {
			return FileName;
		}

		public void setFileName(String fileName) {
			FileName = fileName;
		}

		public String getFilePath() {
			return FilePath;
		}

		public void setFilePath(String filePath) {
			FilePath = filePath;
		}

		public int getResourceType() {
			return ResourceType;
		}

		public void setResourceType(int resourceType) {
			ResourceType = resourceType;
		}

		public String getExt() {
			return Ext;
		}

		public void setExt(String ext) {
			Ext = ext;
		}

		public long getContentLength() {
			return ContentLength;
		}

		public void setContentLength(long contentLength) {
			ContentLength = contentLength;
		}

		public int getTime() {
			return Time;
		}

		public void setTime(int time) {
			Time = time;
		}

	}

}

/*
 * Holds eight String properties with plain getters and setters, and performs no parsing,
 * validation or conversion.
 */
package com.prilalio.cartools.bean;

public class WBean {

	private String iccid;
	private String hotpot_name;
	private String hotpot_password;
	/**
	 * hotpot_ip and hotpot_port are stored as text, so a caller that needs a numeric port must
	 * parse it and handle bad or null input itself.
	 */
	private String hotpot_ip;
	private String hotpot_port;
	private String version;
	private String deviceType;
	/**
	 * Every field starts as null until its setter is called.
	 */
	private String uuid;
	

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getHotpot_name() {
		return hotpot_name;
	}

	public void setHotpot_name(String hotpot_name) {
		this.hotpot_name = hotpot_name;
	}

	public String getHotpot_password() {
		return hotpot_password;
	}

	public void setHotpot_password(String hotpot_password) {
		this.hotpot_password = hotpot_password;
	}

	public String getHotpot_ip() {
		return hotpot_ip;
	}

	public void setHotpot_ip(String hotpot_ip) {
		this.hotpot_ip = hotpot_ip;
	}

	public String getHotpot_port() {
		return hotpot_port;
	}

	public void setHotpot_port(String hotpot_port) {
		this.hotpot_port = hotpot_port;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}

package com.lansanex.consumer.guard.entity;

import java.io.Serializable;

/**
 * Update check reply: download url, version name, app name, change log, tip and force flags.
 */
public class UpdateInfo implements Serializable{

	public String url;
	public String versionName;
	public String appName;
	public String changeLog;
	public int tip;
	public int force;
}

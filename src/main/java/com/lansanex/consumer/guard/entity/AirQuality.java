package com.lansanex.consumer.guard.entity;

/**
 * Air quality of a city: city name, last update, quality, description, last update text, value
 * level and value.
 */
public class AirQuality {

	public String cityName;
	public String lastUpdate;
	public String quality;
	public String description;
	public String lastUpdateText;
	public String valueLevel;
	public int value;
}

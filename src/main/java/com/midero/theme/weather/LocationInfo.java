/*
 * Plain holder for a located position: address parts, coordinates, accuracy and an access token,
 * all public and mutable. The string fields start null and the coordinates start at 0, so an
 * unfilled instance reads as latitude 0, longitude 0.
 */
package com.midero.theme.weather;

public final class LocationInfo {
	public String city = null;
	public String street = null;
	public String streetNumber = null;
	public String region = null;
	public String accessToken = null;
	public String accuracy = null;
	public double latitude = 0;
	public double longitude = 0;
	public String country = null;
	public String countryCode = null;

	@Override
	public final String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("Access_token:" + accessToken + "\n");
		stringBuffer.append("Region:" + region + "\n");
		stringBuffer.append("Accuracy:" + accuracy + "\n");
		stringBuffer.append("Latitude:" + latitude + "\n");
		stringBuffer.append("Longitude:" + longitude + "\n");
		stringBuffer.append("Country_code:" + countryCode + "\n");
		stringBuffer.append("Country:" + country + "\n");
		stringBuffer.append("City:" + city + "\n");
		stringBuffer.append("Street:" + street + "\n");
		stringBuffer.append("Street_number:" + streetNumber + "\n");
		return stringBuffer.toString();
	}
}

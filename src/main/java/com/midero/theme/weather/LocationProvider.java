/*
 * Builds a JSON location lookup from either the connected Wi-Fi access point or the current GSM
 * cell, hands it to the subclass's requestLocation to send, and turns the HTTP reply into a
 * LocationInfo. Subclasses supply only the transport. Both lookups fill the same request header
 * fields and share one reply parser. Each lookup blocks until requestLocation returns.
 */
package com.midero.theme.weather;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocationProvider {
    protected Activity activity;
    /**
     * Set only by the constructor and not read within this class.
     */
    protected int type = 0;

    /**
     * Receives the finished request and returns the server's HTTP reply. parseResponse reads the
     * status line outside its try block, so a null return makes the lookup throw.
     */
    public abstract HttpResponse requestLocation(JSONObject request);

    public LocationProvider(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Returns null for any status other than 200 and for any failure while reading or parsing the
     * body. A missing "location" object or "access_token" string throws inside the try and so also
     * gives null. All other fields are optional and keep LocationInfo's defaults when absent.
     */
    private static LocationInfo parseResponse(HttpResponse httpResponse) {
        LocationInfo locationInfo = null;
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            locationInfo = new LocationInfo();
            HttpEntity entity = httpResponse.getEntity();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                StringBuffer stringBuffer = new StringBuffer();
                // Lines are joined without separators, because the JSON parser does not need the
                // line breaks.
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    stringBuffer.append(readLine);
                }
                JSONObject response = new JSONObject(stringBuffer.toString());
                JSONObject location = response.getJSONObject("location");
                locationInfo.accessToken = response.getString("access_token");
                if (location != null) {
                    if (location.has("accuracy")) {
                        locationInfo.accuracy = location.getString("accuracy");
                    }
                    if (location.has("longitude")) {
                        locationInfo.longitude = location.getDouble("longitude");
                    }
                    if (location.has("latitude")) {
                        locationInfo.latitude = location.getDouble("latitude");
                    }
                    if (location.has("address")) {
                        JSONObject address = location.getJSONObject("address");
                        if (address != null) {
                            if (address.has("region")) {
                                locationInfo.region = address.getString("region");
                            }
                            if (address.has("street_number")) {
                                locationInfo.streetNumber = address.getString("street_number");
                            }
                            if (address.has("country_code")) {
                                locationInfo.countryCode = address.getString("country_code");
                            }
                            if (address.has("street")) {
                                locationInfo.street = address.getString("street");
                            }
                            if (address.has("city")) {
                                locationInfo.city = address.getString("city");
                            }
                            if (address.has("country")) {
                                locationInfo.country = address.getString("country");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                locationInfo = null;
            }
        }
        return locationInfo;
    }

    public final LocationInfo locateByWifi() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("version", "1.1.0");
        request.put("host", "maps.google.com");
        request.put("address_language", "zh_CN");
        request.put("request_address", true);
        WifiManager wifiManager = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getConnectionInfo().getBSSID() != null) {
            JSONArray towers = new JSONArray();
            JSONObject tower = new JSONObject();
            // Only the BSSID of the access point the device is connected to is sent, with a fixed
            // signal_strength of 8 and age of 0.
            tower.put("mac_address", wifiManager.getConnectionInfo().getBSSID());
            tower.put("signal_strength", 8);
            tower.put("age", 0);
            towers.put(tower);
            request.put("wifi_towers", towers);
            return parseResponse(requestLocation(request));
        }
        // When the device is not connected to Wi-Fi, the BSSID is null and the lookup ends here
        // without sending a request.
        throw new RuntimeException("bssid is null");
    }

    public final LocationInfo locateByCell() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("version", "1.1.0");
        request.put("host", "maps.google.com");
        request.put("address_language", "zh_CN");
        request.put("request_address", true);
        TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The cast needs a GSM cell location, and any other type makes it throw
        // ClassCastException.
        GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
        int cid = gsmCellLocation.getCid();
        int lac = gsmCellLocation.getLac();
        // The operator string begins with the three-digit country code, followed by the network
        // code. For "31026" this gives 310 and 26. Only characters 3 and 4 are read as the network
        // code.
        int countryCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(0, 3)).intValue();
        int networkCode = Integer.valueOf(telephonyManager.getNetworkOperator().substring(3, 5)).intValue();
        JSONArray towers = new JSONArray();
        JSONObject tower = new JSONObject();
        tower.put("cell_id", cid);
        tower.put("location_area_code", lac);
        tower.put("mobile_country_code", countryCode);
        tower.put("mobile_network_code", networkCode);
        towers.put(tower);
        request.put("cell_towers", towers);
        return parseResponse(requestLocation(request));
    }
}

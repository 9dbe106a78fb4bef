/*
 * Turns a forecast XML string into a WeatherInfo by reading attributes of four elements. The wind
 * element's chill becomes the temperature, the condition element gives the code, and the first two
 * forecast elements give today and the next day. Any failed step, from unparsable XML to a missing
 * element or attribute, makes the whole result null, and a partly filled object is never returned.
 */
package com.midero.theme.weather;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public final class WeatherXmlParser {
    public static WeatherInfo parseWeather(String xml) {
        Document document;
        WeatherInfo weatherInfo = null;
        if (xml != null) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuse DOCTYPE declarations so no external entities get resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // This fallback runs when the feature is unsupported and leaves entity references
                // as nodes instead of expanding them.
                factory.setExpandEntityReferences(false);
            }
            try {
                document = factory.newDocumentBuilder().parse(byteArrayInputStream);
            } catch (Exception e) {
                document = null;
            }
            if (document != null) {
                WeatherInfo parsed = new WeatherInfo();
                try {
                    Element documentElement = document.getDocumentElement();
                    documentElement.normalize();
                    // The factory is not namespace aware, so tag names are matched literally,
                    // including the yweather: prefix. A missing element makes item(0) return null
                    // and the call throws, which the catch turns into a null result.
                    NamedNodeMap windAttributes = documentElement.getElementsByTagName("yweather:wind").item(0).getAttributes();
                    if (windAttributes != null) {
                        parsed.setTemperature(windAttributes.getNamedItem("chill").getNodeValue());
                    }
                    NamedNodeMap forecastAttributes = documentElement.getElementsByTagName("yweather:forecast").item(0).getAttributes();
                    if (forecastAttributes != null) {
                        parsed.setTemperatureHigh(forecastAttributes.getNamedItem("high").getNodeValue());
                        parsed.setTemperatureLow(forecastAttributes.getNamedItem("low").getNodeValue());
                        parsed.setDate(forecastAttributes.getNamedItem("date").getNodeValue());
                    }
                    NamedNodeMap conditionAttributes = documentElement.getElementsByTagName("yweather:condition").item(0).getAttributes();
                    if (conditionAttributes != null) {
                        parsed.setCode(conditionAttributes.getNamedItem("code").getNodeValue());
                    }
                    // item(1) needs a second forecast element, the next day's.
                    NamedNodeMap nextForecastAttributes = documentElement.getElementsByTagName("yweather:forecast").item(1).getAttributes();
                    if (nextForecastAttributes != null) {
                        parsed.setNextDayTemperatureHigh(nextForecastAttributes.getNamedItem("high").getNodeValue());
                        parsed.setNextDayTemperatureLow(nextForecastAttributes.getNamedItem("low").getNodeValue());
                        parsed.setNextDayCode(nextForecastAttributes.getNamedItem("code").getNodeValue());
                    }
                    // Assigned only after every read has succeeded.
                    weatherInfo = parsed;
                } catch (Exception e) {
                }
            }
        }
        return weatherInfo;
    }
}

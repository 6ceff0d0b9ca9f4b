/*
 * Receiver of a city lookup (MProgressTask): the city's name, or null when none was found.
 */
package zennotec.launcher.orbitui.ui.customs;

public interface CityCallback {
    void onCityResolved(String city);
}

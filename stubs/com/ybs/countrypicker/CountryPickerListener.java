// Stand-in for the country picker's listener (not served by any registry reached here): told the
// country that was tapped.
package com.ybs.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}

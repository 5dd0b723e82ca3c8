/*
 * Orders WifiDevice objects by the dotted four-part string from getMac, so that each part compares
 * by numeric size instead of character by character.
 */
package com.honeywell.printset.ui.scan;

import cytarex.wifi.SearchWifiAdapter;

import java.util.Comparator;

public class IpAddressComparator implements Comparator<SearchWifiAdapter.WifiDevice> {
    @Override
    public int compare(SearchWifiAdapter.WifiDevice o1, SearchWifiAdapter.WifiDevice o2) {
        final String[] ip = o1.getMac().split("\\.");
        // Right-aligning each part in three characters makes text order match number order, e.g. 9
        // becomes "  9" and sorts before " 10". A value with fewer than four dot-separated parts
        // throws ArrayIndexOutOfBoundsException.
        final String o1Dec = String.
                format("%3s.%3s.%3s.%3s", ip[0], ip[1], ip[2], ip[3]);
        final String[] ip2 = o2.getMac().split("\\.");
        final String o2Dec = String.format("%3s.%3s.%3s.%3s", ip2[0], ip2[1], ip2[2], ip2[3]);
        return o1Dec.compareTo(o2Dec);
    }
}

package com.lantevex.local.devicepage.infrared;

import com.ds.remote.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Air-conditioner brands of the infrared code library (name plus code groups). The brand table
 * belongs to the vendor's native IR engine, which is not part of these sources.
 */
public class BrandList {
    private static final int GROUPS_PER_ENTRY = 100;
    public List<Brand> arc = new ArrayList<>();

    public BrandList() {
        // The stand-in engine serves code groups 0..C_ARC_GROUP_MAX-1 and no brand table, so the
        // groups are listed plainly, one entry per GROUPS_PER_ENTRY groups, named by their range.
        for (int first = 0; first < Device.C_ARC_GROUP_MAX; first += GROUPS_PER_ENTRY) {
            int last = Math.min(first + GROUPS_PER_ENTRY, Device.C_ARC_GROUP_MAX) - 1;
            StringBuilder groups = new StringBuilder();
            for (int g = first; g <= last; g++) {
                groups.append(g).append(',');
            }
            Brand brand = new Brand();
            brand.name = "码组 " + first + "-" + last;
            brand.group_list = groups.toString();
            arc.add(brand);
        }
    }
}

package com.lantevex.local.devicepage.infrared;

import java.util.ArrayList;
import java.util.List;

/**
 * Air-conditioner brands of the infrared code library (name plus code groups). The brand table
 * belongs to the vendor's native IR engine and is not part of these sources, so the list starts
 * empty.
 */
public class BrandList {
    public List<Brand> arc = new ArrayList<>();
}

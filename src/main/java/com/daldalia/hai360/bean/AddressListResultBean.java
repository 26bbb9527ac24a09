/*
 * Builds an address list from a server JSON reply and can append a later reply's entries onto an
 * existing list. fromJson first lets the base class read the status code and message, and only
 * reads the "data" array when the code is 0.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddressListResultBean extends BaseResultBean
{

    /**
     * The list is created here, so getAddresses never returns null, even after a failed reply.
     */
    public AddressListResultBean()
    {
        addresses = new ArrayList();
    }

    public final void setTotal(int total)
    {
        this.total = total;
    }

    public final int getTotal()
    {
        return total;
    }

    public final ArrayList getAddresses()
    {
        return addresses;
    }

    /**
     * Adds the other bean's addresses after the current ones and replaces total with the other
     * bean's total; for example, 3 held plus 2 incoming gives 5 entries.
     */
    public final void mergeFrom(AddressListResultBean addresslistresultbean)
    {
        addresses.addAll(addresslistresultbean.addresses);
        total = addresslistresultbean.total;
    }

    public static AddressListResultBean fromJson(JSONObject jsonobject)
    {
        AddressListResultBean addresslistresultbean = new AddressListResultBean();
        addresslistresultbean.fillFromJson(jsonobject);
        // With a nonzero code the bean comes back with an empty list, so callers can still read
        // code and msg.
        if(addresslistresultbean.code == 0)
            try
            {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                int i = jsonarray.length();
                for(int j = 0; j < i; j++)
                {
                    AddressBean addressbean = AddressBean.parseJson(jsonarray.getJSONObject(j));
                    // Entries that AddressBean.parseJson rejects are skipped, so the list can be
                    // shorter than the array.
                    if(addressbean != null)
                        addresslistresultbean.addresses.add(addressbean);
                }

            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                // A missing or malformed "data" array makes the whole result null, not a partial
                // list.
                addresslistresultbean = null;
            }
        return addresslistresultbean;
    }

    private int total;
    private ArrayList addresses;
}

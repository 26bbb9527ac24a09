/*
 * Picks a default shipping address for CreateOrderActivity from an address-list response: on code
 * 0, the first listed address is stored in mAddressBean and shown on screen.
 */
package com.daldalia.hai360.user.order;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AddressListResultBean;
import com.daldalia.hai360.bean.BaseResultBean;

final class DefaultAddressCallback
  implements ResponseCallback
{
  final CreateOrderActivity activity;

  DefaultAddressCallback(CreateOrderActivity activity)
  {
    this.activity = activity;
  }

  public final void onResponse(BaseResultBean result)
  {
    if (result.code == 0)
    {
      AddressListResultBean addressListResult = (AddressListResultBean)result;
      // Skips when an address is already set, so a late response never overwrites it; an empty
      // list leaves mAddressBean null.
      if ((this.activity.mAddressBean == null) && (!addressListResult.getAddresses().isEmpty()))
      {
        this.activity.mAddressBean = ((AddressBean)addressListResult.getAddresses().get(0));
        this.activity.setAddressValues(this.activity.mAddressBean);
      }
    }
  }
}

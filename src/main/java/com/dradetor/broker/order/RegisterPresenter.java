/*
 * Sends profile, company-profile and ID-card submissions. Profile updates notify with no payload
 * through RegisterHandler. The two verification submissions report code 0 with the auth status, or
 * -1, through their own handlers.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;

public class RegisterPresenter extends Notifier {

    public RegisterPresenter(Context context) {
        super(context);
    }

    public void updateProfile(String name, String qq, String startCity, String startProvince) {
        BrokerApi.updateProfile(context, name, qq, startCity, startProvince, new RegisterHandler(this, context, true));
    }

    /**
     * Province, city and county are integer codes; the coordinates are passed as given.
     */
    public void submitCompanyProfile(String companyName, int province, int city, int county, String address, double longitude, double latitude, String licenseImg, String permitImg){
        BrokerApi.submitCompanyProfile(context, companyName, province, city, county, address, longitude, latitude, licenseImg, permitImg, new AuthStatusRefreshHandler(this, context, true));
    }

    public void submitIdCard(String name, String idCard, String frontImage, String backImage){
        BrokerApi.submitIdCard(context, name, idCard, frontImage, backImage, new AuthStatusHandler(this, context, true));
    }
}

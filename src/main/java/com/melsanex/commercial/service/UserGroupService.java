package com.melsanex.commercial.service;

import java.util.Map;

import k.g0;

import retrofit2.Call;
import retrofit2.z.f_2;
import retrofit2.z.u;

/**
 * The action is fixed here, and callers supply credentials as request parameters.
 */
public interface UserGroupService {

    @f_2("messagecenter?action=getcomlusergrpids")
    Call<g0> fetchUserGroupIds(@u Map<String, String> parameters);

}

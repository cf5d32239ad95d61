package com.rendalio.pvcore.data.api.models

import com.google.gson.annotations.SerializedName

data class ShadeRepoResponse(@SerializedName("name") val name: String)

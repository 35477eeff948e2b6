package android.fuelcloud.api.resmodel

import android.fuelcloud.databases.TankEntity

/** A tank of the tank-list reply (TankListResponse.listTank). */
typealias TankFC = TankEntity

/*
 * Wraps a RemoteDataSource given at construction and keeps it in a private property.
 */
package com.kc.scan.spirit.repository

import com.kc.scan.spirit.repository.datasource.RemoteDataSource

class SMJLInstallAppRepository(private val remoteDataSource: RemoteDataSource) {
}

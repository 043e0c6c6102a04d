/*
 * Declares the Koin dependency graph, with repositories as app-wide singletons and view models
 * created per owner. Each get() resolves a constructor argument by type from these definitions.
 */
package com.kc.scan.spirit.app

import com.kc.scan.spirit.repository.CameraRepositor
import com.kc.scan.spirit.repository.SMJLFeedbackRepository
import com.kc.scan.spirit.repository.SMJLInstallAppRepository
import com.kc.scan.spirit.repository.SMJLMainRepository
import com.kc.scan.spirit.repository.datasource.RemoteDataSource
import com.kc.scan.spirit.vm.CameraViewModel
import com.kc.scan.spirit.vm.FeedbackViewMode
import com.kc.scan.spirit.vm.InstallAppViewModel
import com.kc.scan.spirit.vm.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { FeedbackViewMode(get()) }
    // The explicit type argument fixes resolution to SMJLMainRepository instead of inferring it
    // from the constructor.
    viewModel { MainViewModel(get<SMJLMainRepository>()) }
    viewModel { InstallAppViewModel(get()) }
    viewModel { CameraViewModel(get()) }
}

val repositoryModule = module {
    // single builds one instance on first request and reuses it afterwards.
    single { RemoteDataSource() }
    single { SMJLFeedbackRepository(get()) }
    single { SMJLMainRepository(get()) }
    single { SMJLInstallAppRepository(get()) }
    single { CameraRepositor(get()) }
}

/**
 * Both modules must be loaded together, since MainViewModel resolves a repository declared in
 * repositoryModule.
 */
val appModule = listOf(viewModelModule, repositoryModule)

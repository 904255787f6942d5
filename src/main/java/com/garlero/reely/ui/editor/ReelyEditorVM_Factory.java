/*
 * Builds the ReelyEditorVM view model from sixteen dependencies: the Application, an image loader,
 * sticker, music, project, font, color and file services, song use cases, a project-number source
 * and a SavedStateHandle. The constructor and create() only store providers. get() resolves each
 * one in parameter order and passes the results to newInstance, which calls the view-model
 * constructor. The field list, the get() argument list and the newInstance parameters all follow
 * that constructor's order, so adding or removing a dependency means editing all of them together.
 */
package com.garlero.reely.ui.editor;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import coil.ImageLoader;

import com.garlero.engine.scene.ResourceDrawableLoader;
import com.garlero.engine.scene.sticker.StickerLoader;
import com.garlero.music.core.IxnerexMusicRepo;
import com.garlero.music.data.MusicFilesManager;
import com.garlero.music.domain.usecase.CacheCustomSongUseCase;
import com.garlero.music.domain.usecase.GetSongByIdUseCase;
import com.garlero.reely.data.appwrite.AppwriteRepo;
import com.garlero.reely.data.projects.ProjectsRepo;
import com.garlero.staticsticker.core.repo.StickerContentRepo;
import com.ixnerex.commonandroid.content.ProjectNumberProvider;
import com.ixnerex.fontly.core.repo.FontsContentRepo;
import com.ixnerex.fontly.data.FilesManager;
import com.ixnerex.fontly.data.repo.ColorsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReelyEditorVM_Factory implements Factory<ReelyEditorVM> {
  /**
   * Application context handed to the view model as its first argument.
   */
  private final Provider<Application> appProvider;

  /**
   * Coil image loader, passed through unchanged as the loader argument.
   */
  private final Provider<ImageLoader> loaderProvider;

  private final Provider<StickerLoader> stickerLoaderProvider;

  /**
   * Sticker content repository, named contentRepo in newInstance; not to be confused with
   * fontsRepoProvider below.
   */
  private final Provider<StickerContentRepo> contentRepoProvider;

  /**
   * Music file manager, a different type from the FilesManager held by filesManProvider near the
   * end.
   */
  private final Provider<MusicFilesManager> musicFilesManagerProvider;

  private final Provider<IxnerexMusicRepo> musicRepoProvider;

  private final Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider;

  private final Provider<CacheCustomSongUseCase> cacheCustomSongUseCaseProvider;

  /**
   * Holds a javax Provider of ProjectNumberProvider, so get() on it yields the
   * ProjectNumberProvider that is passed to the view model.
   */
  private final Provider<ProjectNumberProvider> projectNumberProvider;

  private final Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider;

  private final Provider<ProjectsRepo> projectsRepositoryProvider;

  private final Provider<AppwriteRepo> appwriteRepoProvider;

  private final Provider<FontsContentRepo> fontsRepoProvider;

  private final Provider<ColorsRepo> colorsRepoProvider;

  private final Provider<FilesManager> filesManProvider;

  /**
   * Last constructor argument, so get() resolves it after every other dependency.
   */
  private final Provider<SavedStateHandle> stateProvider;

  public ReelyEditorVM_Factory(Provider<Application> appProvider,
      Provider<ImageLoader> loaderProvider, Provider<StickerLoader> stickerLoaderProvider,
      Provider<StickerContentRepo> contentRepoProvider,
      Provider<MusicFilesManager> musicFilesManagerProvider,
      Provider<IxnerexMusicRepo> musicRepoProvider,
      Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider,
      Provider<CacheCustomSongUseCase> cacheCustomSongUseCaseProvider,
      Provider<ProjectNumberProvider> projectNumberProvider,
      Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider,
      Provider<ProjectsRepo> projectsRepositoryProvider,
      Provider<AppwriteRepo> appwriteRepoProvider, Provider<FontsContentRepo> fontsRepoProvider,
      Provider<ColorsRepo> colorsRepoProvider, Provider<FilesManager> filesManProvider,
      Provider<SavedStateHandle> stateProvider) {
    // Only stores the providers and calls none of them, so a failing binding shows up on the first
    // get(), not at construction.
    this.appProvider = appProvider;
    this.loaderProvider = loaderProvider;
    this.stickerLoaderProvider = stickerLoaderProvider;
    this.contentRepoProvider = contentRepoProvider;
    this.musicFilesManagerProvider = musicFilesManagerProvider;
    this.musicRepoProvider = musicRepoProvider;
    this.resourceDrawableLoaderProvider = resourceDrawableLoaderProvider;
    this.cacheCustomSongUseCaseProvider = cacheCustomSongUseCaseProvider;
    this.projectNumberProvider = projectNumberProvider;
    this.getSongByIdUseCaseProvider = getSongByIdUseCaseProvider;
    this.projectsRepositoryProvider = projectsRepositoryProvider;
    this.appwriteRepoProvider = appwriteRepoProvider;
    this.fontsRepoProvider = fontsRepoProvider;
    this.colorsRepoProvider = colorsRepoProvider;
    this.filesManProvider = filesManProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public ReelyEditorVM get() {
    // Java evaluates these arguments left to right, so the providers run in field order on every
    // call and each call builds a new view model. If one provider throws, the later ones are
    // skipped and nothing is returned.
    return newInstance(appProvider.get(), loaderProvider.get(), stickerLoaderProvider.get(), contentRepoProvider.get(), musicFilesManagerProvider.get(), musicRepoProvider.get(), resourceDrawableLoaderProvider.get(), cacheCustomSongUseCaseProvider.get(), projectNumberProvider.get(), getSongByIdUseCaseProvider.get(), projectsRepositoryProvider.get(), appwriteRepoProvider.get(), fontsRepoProvider.get(), colorsRepoProvider.get(), filesManProvider.get(), stateProvider.get());
  }

  public static ReelyEditorVM_Factory create(Provider<Application> appProvider,
      Provider<ImageLoader> loaderProvider, Provider<StickerLoader> stickerLoaderProvider,
      Provider<StickerContentRepo> contentRepoProvider,
      Provider<MusicFilesManager> musicFilesManagerProvider,
      Provider<IxnerexMusicRepo> musicRepoProvider,
      Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider,
      Provider<CacheCustomSongUseCase> cacheCustomSongUseCaseProvider,
      Provider<ProjectNumberProvider> projectNumberProvider,
      Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider,
      Provider<ProjectsRepo> projectsRepositoryProvider,
      Provider<AppwriteRepo> appwriteRepoProvider, Provider<FontsContentRepo> fontsRepoProvider,
      Provider<ColorsRepo> colorsRepoProvider, Provider<FilesManager> filesManProvider,
      Provider<SavedStateHandle> stateProvider) {
    // Static entry point equal to the constructor, taking the providers in the same order.
    return new ReelyEditorVM_Factory(appProvider, loaderProvider, stickerLoaderProvider, contentRepoProvider, musicFilesManagerProvider, musicRepoProvider, resourceDrawableLoaderProvider, cacheCustomSongUseCaseProvider, projectNumberProvider, getSongByIdUseCaseProvider, projectsRepositoryProvider, appwriteRepoProvider, fontsRepoProvider, colorsRepoProvider, filesManProvider, stateProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies. Here projectNumberProvider is the
   * ProjectNumberProvider itself, not the javax Provider held in the field of that name.
   */
  public static ReelyEditorVM newInstance(Application app, ImageLoader loader,
      StickerLoader stickerLoader, StickerContentRepo contentRepo,
      MusicFilesManager musicFilesManager, IxnerexMusicRepo musicRepo,
      ResourceDrawableLoader resourceDrawableLoader, CacheCustomSongUseCase cacheCustomSongUseCase,
      ProjectNumberProvider projectNumberProvider, GetSongByIdUseCase getSongByIdUseCase,
      ProjectsRepo projectsRepository, AppwriteRepo appwriteRepo, FontsContentRepo fontsRepo,
      ColorsRepo colorsRepo, FilesManager filesMan, SavedStateHandle state) {
    // Arguments go to the ReelyEditorVM constructor in exactly the order received, with no checks
    // or defaults added.
    return new ReelyEditorVM(app, loader, stickerLoader, contentRepo, musicFilesManager, musicRepo, resourceDrawableLoader, cacheCustomSongUseCase, projectNumberProvider, getSongByIdUseCase, projectsRepository, appwriteRepo, fontsRepo, colorsRepo, filesMan, state);
  }
}

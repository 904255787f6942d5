/*
 * Builds CreateProjectVM instances for Dagger from five dependencies: a FilesManager, an Android
 * Context, a MusicFilesManager, an IxnerexMusicRepo and an AppwriteRepo. The constructor and
 * create only store the providers, and nothing is resolved until get. get asks each provider in
 * turn and passes the results to newInstance.
 */
package com.garlero.reely.ui.templates;

import android.content.Context;

import com.garlero.music.core.IxnerexMusicRepo;
import com.garlero.music.data.MusicFilesManager;
import com.garlero.reely.data.appwrite.AppwriteRepo;
import com.ixnerex.fontly.data.FilesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateProjectVM_Factory implements Factory<CreateProjectVM> {
  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MusicFilesManager> musicFilesManagerProvider;

  private final Provider<IxnerexMusicRepo> musicRepoProvider;

  private final Provider<AppwriteRepo> appwriteRepoProvider;

  public CreateProjectVM_Factory(Provider<FilesManager> filesManagerProvider,
      Provider<Context> contextProvider, Provider<MusicFilesManager> musicFilesManagerProvider,
      Provider<IxnerexMusicRepo> musicRepoProvider, Provider<AppwriteRepo> appwriteRepoProvider) {
    this.filesManagerProvider = filesManagerProvider;
    this.contextProvider = contextProvider;
    this.musicFilesManagerProvider = musicFilesManagerProvider;
    this.musicRepoProvider = musicRepoProvider;
    this.appwriteRepoProvider = appwriteRepoProvider;
  }

  @Override
  public CreateProjectVM get() {
    // Java evaluates arguments left to right, so the providers are resolved in
    // constructor-parameter order. Each get call resolves all five again and yields a new view
    // model.
    return newInstance(filesManagerProvider.get(), contextProvider.get(), musicFilesManagerProvider.get(), musicRepoProvider.get(), appwriteRepoProvider.get());
  }

  public static CreateProjectVM_Factory create(Provider<FilesManager> filesManagerProvider,
      Provider<Context> contextProvider, Provider<MusicFilesManager> musicFilesManagerProvider,
      Provider<IxnerexMusicRepo> musicRepoProvider, Provider<AppwriteRepo> appwriteRepoProvider) {
    return new CreateProjectVM_Factory(filesManagerProvider, contextProvider, musicFilesManagerProvider, musicRepoProvider, appwriteRepoProvider);
  }

  // Builds the view model directly when the caller already holds all five dependencies, bypassing
  // the providers. The argument order must match the CreateProjectVM constructor.
  public static CreateProjectVM newInstance(FilesManager filesManager, Context context,
      MusicFilesManager musicFilesManager, IxnerexMusicRepo musicRepo,
      AppwriteRepo appwriteRepo) {
    return new CreateProjectVM(filesManager, context, musicFilesManager, musicRepo, appwriteRepo);
  }
}

/*
 * Wires the app's object graph. A Builder collects one instance per module, supplying a default
 * for every module except ApplicationContextModule, and produces SingletonCImpl, which holds the
 * app-wide cached providers. Nested builders hanging off it create retained, activity, fragment,
 * view, service and ViewModel components, and each keeps references to its ancestors so bindings
 * resolve upward. Cached bindings are an integer-switched provider wrapped in DoubleCheck, so each
 * is built lazily on its first get() and at most once per SingletonCImpl. ViewModels come from a
 * per-ViewModelCImpl map of class-name keys to providers that build a new ViewModel on every call.
 */
package com.garlero.reely;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import coil.ImageLoader;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.garlero.apphudbuy.ApphudBillingViewModel;
import com.garlero.apphudbuy.ApphudBillingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garlero.apphudbuy.BillingConfig;
import com.garlero.apphudbuy.BuyNowModule;
import com.garlero.apphudbuy.BuyNowModule_GetConverterFactory;
import com.garlero.apphudbuy.BuyNowModule_GetWrapperFactory;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.apphudbuy.ConsentVM;
import com.garlero.apphudbuy.ConsentVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.apphudbuy.FreeDownloadVM;
import com.garlero.apphudbuy.FreeDownloadVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.apphudbuy.FreeFeatureUsageConfig;
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper;
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl;
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter;
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl;
import com.garlero.apphudbuy.rateus.RateUsTrigger;
import com.garlero.apphudbuy.rateus.RateUsVM;
import com.garlero.apphudbuy.rateus.RateUsVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.chooselogo.LogoChooseVM;
import com.garlero.chooselogo.LogoChooseVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.chooselogo.compose.ShareLogoVM;
import com.garlero.chooselogo.compose.ShareLogoVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.chooselogo.fragments.LogoChooseFragment;
import com.garlero.choosemedia.ChooseMediaSettingsRepo;
import com.garlero.choosemedia.ChooseMediaVM;
import com.garlero.choosemedia.ChooseMediaVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.choosemedia.data.MediaFilesManager;
import com.garlero.choosemedia.ui.MediaDownloadVm;
import com.garlero.choosemedia.ui.MediaDownloadVm_HiltModules_KeyModule_ProvideFactory;
import com.garlero.choosemedia.ui.SelectMediaVM;
import com.garlero.choosemedia.ui.SelectMediaVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.choosesticker.StickerChooseViewModel;
import com.garlero.choosesticker.StickerChooseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garlero.engine.scene.ResourceDrawableLoader;
import com.garlero.engine.scene.sticker.StickerLoader;
import com.garlero.gallerycompose.GalleryVM;
import com.garlero.gallerycompose.GalleryVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.imagecrop.nav.CropImgVM;
import com.garlero.imagecrop.nav.CropImgVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.images.di.NetworkModule;
import com.garlero.images.di.NetworkModule_ProvidePexelsApiFactory;
import com.garlero.images.di.NetworkModule_ProvidePexelsRepoFactory;
import com.garlero.images.di.NetworkModule_ProvideUnsplashApiFactory;
import com.garlero.images.di.NetworkModule_ProvideUnsplashRepoFactory;
import com.garlero.images.pexels.PexelsImagesVm;
import com.garlero.images.pexels.PexelsImagesVm_HiltModules_KeyModule_ProvideFactory;
import com.garlero.images.pexels.PexelsVideoVm;
import com.garlero.images.pexels.PexelsVideoVm_HiltModules_KeyModule_ProvideFactory;
import com.garlero.images.pexels.api.PexelsApi;
import com.garlero.images.pexels.repo.IPexelsRepo;
import com.garlero.images.unsplash.UnsplashVm;
import com.garlero.images.unsplash.UnsplashVm_HiltModules_KeyModule_ProvideFactory;
import com.garlero.images.unsplash.api.UnsplashApi;
import com.garlero.images.unsplash.repo.IUnsplashRepo;
import com.garlero.music.core.AppleMusicRepo;
import com.garlero.music.core.IxnerexMusicRepo;
import com.garlero.music.data.AppleRepoRepoImpl;
import com.garlero.music.data.MusicFilesManager;
import com.garlero.music.data.MusicRepoImpl;
import com.garlero.music.data.api.AppleApi;
import com.garlero.music.data.api.AppleApiTokenProvider;
import com.garlero.music.data.api.IxnerexMusicApi;
import com.garlero.music.data.db.MusicDB;
import com.garlero.music.data.db.MusicDao;
import com.garlero.music.di.ApiModule_GetAppleApiFactory;
import com.garlero.music.di.ApiModule_GetMusicApiFactory;
import com.garlero.music.di.RepoModule_GetAppleMusicRepoFactory;
import com.garlero.music.di.RepoModule_GetMusicRepoFactory;
import com.garlero.music.domain.usecase.CacheCustomSongUseCase;
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase;
import com.garlero.music.domain.usecase.GetGenresUseCase;
import com.garlero.music.domain.usecase.GetSongByIdUseCase;
import com.garlero.music.domain.usecase.GetSongsUseCase;
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase;
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase;
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase;
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase;
import com.garlero.music.ui.ChooseTrackVM;
import com.garlero.music.ui.ChooseTrackVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.music.ui.PlayStateVM;
import com.garlero.music.ui.PlayStateVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.music.ui.TrackListVM;
import com.garlero.music.ui.TrackListVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.music.ui.compose.SelectMusicVM;
import com.garlero.music.ui.compose.SelectMusicVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.music.ui.player.MusicPlayerVM;
import com.garlero.music.ui.player.MusicPlayerVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.onesignal.OneSignalWrapper;
import com.garlero.reely.data.appwrite.AppwriteRepo;
import com.garlero.reely.data.appwrite.TemplatesVm;
import com.garlero.reely.data.appwrite.TemplatesVm_HiltModules_KeyModule_ProvideFactory;
import com.garlero.reely.data.appwrite.db.DbModule;
import com.garlero.reely.data.appwrite.db.DbModule_GetContentDbFactory;
import com.garlero.reely.data.appwrite.db.DbModule_GetTemplatesDaoFactory;
import com.garlero.reely.data.appwrite.db.TemplatesDB;
import com.garlero.reely.data.appwrite.db.TemplatesDao;
import com.garlero.reely.data.buy.ReelyAdsConfig;
import com.garlero.reely.data.buy.ReelyBillingConfig;
import com.garlero.reely.data.projects.ProjectsRepo;
import com.garlero.reely.data.projects.ReelyProjectsVM;
import com.garlero.reely.data.projects.ReelyProjectsVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.reely.data.projects.db.DbModule_GetProjectsDaoFactory;
import com.garlero.reely.data.projects.db.DbModule_GetProjectsDbFactory;
import com.garlero.reely.data.projects.db.ProjectsDB;
import com.garlero.reely.data.projects.db.ProjectsDao;
import com.garlero.reely.di.BuyModule;
import com.garlero.reely.di.BuyModule_ProvideAdsConfigFactory;
import com.garlero.reely.di.BuyModule_ProvideBillingConfigFactory;
import com.garlero.reely.di.ContentModule;
import com.garlero.reely.di.ContentModule_GetRemoteConfigFactory;
import com.garlero.reely.di.ContentModule_GetRemoteGarleroConfigFactory;
import com.garlero.reely.di.ContentModule_ProvideAppleApiTokenProviderFactory;
import com.garlero.reely.onesignal.NotificationActionVM;
import com.garlero.reely.onesignal.NotificationActionVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.reely.ui.editor.ReelyEditorVM;
import com.garlero.reely.ui.editor.ReelyEditorVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.reely.ui.editor.addclip.AddClipVM;
import com.garlero.reely.ui.editor.addclip.AddClipVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.reely.ui.templates.CreateProjectVM;
import com.garlero.reely.ui.templates.CreateProjectVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.reely.ui.templates.PreloadVideosVM;
import com.garlero.reely.ui.templates.PreloadVideosVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.remoteconfig.GarleroRemoteConfig;
import com.garlero.staticsticker.StickerVM;
import com.garlero.staticsticker.StickerVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.staticsticker.core.repo.StickerContentRepo;
import com.garlero.staticsticker.data.db.StickerDao;
import com.garlero.staticsticker.data.db.StickersContentDB;
import com.garlero.staticsticker.data.di.ApiModule_GetStickersApiFactory;
import com.garlero.staticsticker.data.di.DbModule_GetStickerDaoFactory;
import com.garlero.staticsticker.data.di.RepoModule_GetStickerRepoFactory;
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl;
import com.garlero.staticsticker.ui.SelectStickerVM;
import com.garlero.staticsticker.ui.SelectStickerVM_HiltModules_KeyModule_ProvideFactory;
import com.garlero.textedit.TextEditVM;
import com.garlero.textedit.TextEditVM_HiltModules_KeyModule_ProvideFactory;
import com.ixnerex.backgrounds.core.BackgroundContentRepo;
import com.ixnerex.backgrounds.data.db.BackGroundsDB;
import com.ixnerex.backgrounds.data.db.BackgroundDao;
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl;
import com.ixnerex.backgrounds.di.ApiModule;
import com.ixnerex.backgrounds.di.DbModule_GetBackgroundDaoFactory;
import com.ixnerex.backgrounds.di.RepoModule;
import com.ixnerex.backgrounds.di.RepoModule_GetBackGroundRepoFactory;
import com.ixnerex.backgrounds.ui.BackgroundVm;
import com.ixnerex.backgrounds.ui.BackgroundVm_HiltModules_KeyModule_ProvideFactory;
import com.ixnerex.commonandroid.FetchImagesViewModel;
import com.ixnerex.commonandroid.FetchImagesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixnerex.commonandroid.content.ProjectNumberProvider;
import com.ixnerex.commonandroid.di.CommonModule;
import com.ixnerex.commonandroid.di.CommonModule_GetProjectCounterProviderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule;
import com.ixnerex.commonandroid.di.ImageLoaderModule_GetResourceDrawableLoaderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule_GetSoftwareUriStickerLoaderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule_GetUriStickerLoaderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule_ProvideImageLoaderFactory;
import com.ixnerex.fontly.ColorsVM;
import com.ixnerex.fontly.ColorsVM_HiltModules_KeyModule_ProvideFactory;
import com.ixnerex.fontly.FontsVM;
import com.ixnerex.fontly.FontsVM_HiltModules_KeyModule_ProvideFactory;
import com.ixnerex.fontly.core.repo.FontsContentRepo;
import com.ixnerex.fontly.data.CustomFontSettingsRepo;
import com.ixnerex.fontly.data.FilesManager;
import com.ixnerex.fontly.data.db.ContentDB;
import com.ixnerex.fontly.data.db.FontsDao;
import com.ixnerex.fontly.data.db.colors.ColorsDB;
import com.ixnerex.fontly.data.db.colors.ColorsDao;
import com.ixnerex.fontly.data.di.ApiModule_GetColorsApiFactory;
import com.ixnerex.fontly.data.di.ApiModule_GetFontsApiFactory;
import com.ixnerex.fontly.data.di.ApiModule_GetOkHttpFactory;
import com.ixnerex.fontly.data.di.DbModule_GetColorsDaoFactory;
import com.ixnerex.fontly.data.di.DbModule_GetColorsDbFactory;
import com.ixnerex.fontly.data.di.DbModule_GetContentDaoFactory;
import com.ixnerex.fontly.data.di.RepoModule_GetFontsRepoFactory;
import com.ixnerex.fontly.data.repo.ColorsRepo;
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl;
import com.ixnerex.onboarding.TutorialViewModel;
import com.ixnerex.onboarding.TutorialViewModel_HiltModules_KeyModule_ProvideFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Holds only the static builder entry point. The private constructor blocks instantiation, so
 * every graph starts from builder().
 */
public final class DaggerReelyApp_HiltComponents_SingletonC {
  private DaggerReelyApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call. Its module fields start null and are filled by the
   * setters or by the defaults in build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects one module instance per module type. The overloaded setters named apiModule, dbModule
   * and repoModule are told apart only by parameter type. The overload is therefore picked at
   * compile time from the module's package.
   */
  public static final class Builder {
    /**
     * Stays null until a setter runs. build() replaces every null field except
     * applicationContextModule with a no-argument instance of that module.
     */
    private com.garlero.music.di.ApiModule musicApiModule;

    private com.garlero.staticsticker.data.di.ApiModule stickerApiModule;

    private ApiModule backgroundApiModule;

    private com.ixnerex.fontly.data.di.ApiModule fontsApiModule;

    private ApplicationContextModule applicationContextModule;

    private BuyModule buyModule;

    private BuyNowModule buyNowModule;

    private CommonModule commonModule;

    private ContentModule contentModule;

    private com.garlero.music.di.DbModule musicDbModule;

    private DbModule appwriteDbModule;

    private com.garlero.reely.data.projects.db.DbModule projectsDbModule;

    private com.garlero.staticsticker.data.di.DbModule stickerDbModule;

    private com.ixnerex.backgrounds.di.DbModule backgroundDbModule;

    private com.ixnerex.fontly.data.di.DbModule fontsDbModule;

    private ImageLoaderModule imageLoaderModule;

    private NetworkModule networkModule;

    private com.garlero.music.di.RepoModule musicRepoModule;

    private com.garlero.staticsticker.data.di.RepoModule stickerRepoModule;

    private RepoModule backgroundRepoModule;

    private com.ixnerex.fontly.data.di.RepoModule fontsRepoModule;

    private Builder() {
    }

    /**
     * Each setter rejects null through Preconditions.checkNotNull, which throws
     * NullPointerException, and returns this for chaining. Calling the same setter twice keeps
     * only the last module passed.
     */
    public Builder apiModule(com.garlero.music.di.ApiModule apiModule) {
      this.musicApiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(com.garlero.staticsticker.data.di.ApiModule apiModule) {
      this.stickerApiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.backgroundApiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(com.ixnerex.fontly.data.di.ApiModule apiModule) {
      this.fontsApiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * This is the only module without a default. Every Context and Application argument in
     * SingletonCImpl and ViewModelCImpl is read from it, so build() cannot proceed without it.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder buyModule(BuyModule buyModule) {
      this.buyModule = Preconditions.checkNotNull(buyModule);
      return this;
    }

    public Builder buyNowModule(BuyNowModule buyNowModule) {
      this.buyNowModule = Preconditions.checkNotNull(buyNowModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder contentModule(ContentModule contentModule) {
      this.contentModule = Preconditions.checkNotNull(contentModule);
      return this;
    }

    public Builder dbModule(com.garlero.music.di.DbModule dbModule) {
      this.musicDbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(DbModule dbModule) {
      this.appwriteDbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(com.garlero.reely.data.projects.db.DbModule dbModule) {
      this.projectsDbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(com.garlero.staticsticker.data.di.DbModule dbModule) {
      this.stickerDbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(com.ixnerex.backgrounds.di.DbModule dbModule) {
      this.backgroundDbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(com.ixnerex.fontly.data.di.DbModule dbModule) {
      this.fontsDbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder imageLoaderModule(ImageLoaderModule imageLoaderModule) {
      this.imageLoaderModule = Preconditions.checkNotNull(imageLoaderModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder repoModule(com.garlero.music.di.RepoModule repoModule) {
      this.musicRepoModule = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(com.garlero.staticsticker.data.di.RepoModule repoModule) {
      this.stickerRepoModule = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(RepoModule repoModule) {
      this.backgroundRepoModule = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(com.ixnerex.fontly.data.di.RepoModule repoModule) {
      this.fontsRepoModule = Preconditions.checkNotNull(repoModule);
      return this;
    }

    /**
     * None of the null checks reads another field, so their order has no effect on the result. The
     * only hard failure is a missing ApplicationContextModule.
     */
    public ReelyApp_HiltComponents.SingletonC build() {
      if (musicApiModule == null) {
        this.musicApiModule = new com.garlero.music.di.ApiModule();
      }
      if (stickerApiModule == null) {
        this.stickerApiModule = new com.garlero.staticsticker.data.di.ApiModule();
      }
      if (backgroundApiModule == null) {
        this.backgroundApiModule = new ApiModule();
      }
      if (fontsApiModule == null) {
        this.fontsApiModule = new com.ixnerex.fontly.data.di.ApiModule();
      }
      // Throws IllegalStateException when applicationContextModule was never set. Example:
      // builder().build() with no setters defaults the four ApiModules first, then stops here
      // before any later module is defaulted.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (buyModule == null) {
        this.buyModule = new BuyModule();
      }
      if (buyNowModule == null) {
        this.buyNowModule = new BuyNowModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (contentModule == null) {
        this.contentModule = new ContentModule();
      }
      if (musicDbModule == null) {
        this.musicDbModule = new com.garlero.music.di.DbModule();
      }
      if (appwriteDbModule == null) {
        this.appwriteDbModule = new DbModule();
      }
      if (projectsDbModule == null) {
        this.projectsDbModule = new com.garlero.reely.data.projects.db.DbModule();
      }
      if (stickerDbModule == null) {
        this.stickerDbModule = new com.garlero.staticsticker.data.di.DbModule();
      }
      if (backgroundDbModule == null) {
        this.backgroundDbModule = new com.ixnerex.backgrounds.di.DbModule();
      }
      if (fontsDbModule == null) {
        this.fontsDbModule = new com.ixnerex.fontly.data.di.DbModule();
      }
      if (imageLoaderModule == null) {
        this.imageLoaderModule = new ImageLoaderModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (musicRepoModule == null) {
        this.musicRepoModule = new com.garlero.music.di.RepoModule();
      }
      if (stickerRepoModule == null) {
        this.stickerRepoModule = new com.garlero.staticsticker.data.di.RepoModule();
      }
      if (backgroundRepoModule == null) {
        this.backgroundRepoModule = new RepoModule();
      }
      if (fontsRepoModule == null) {
        this.fontsRepoModule = new com.ixnerex.fontly.data.di.RepoModule();
      }
      // Every argument has a distinct type, so swapping two of them fails to compile rather than
      // mis-wiring the graph. The module instances passed here are the ones every later provider
      // reads.
      return new SingletonCImpl(musicApiModule, stickerApiModule, backgroundApiModule, fontsApiModule, applicationContextModule, buyModule, buyNowModule, commonModule, contentModule, musicDbModule, appwriteDbModule, projectsDbModule, stickerDbModule, backgroundDbModule, fontsDbModule, imageLoaderModule, networkModule, musicRepoModule, stickerRepoModule, backgroundRepoModule, fontsRepoModule);
    }
  }

  /**
   * Obtained from SingletonCImpl.retainedComponentBuilder. It builds one ActivityRetainedCImpl per
   * build() call, and that component shares the singleton's cached bindings through the reference
   * kept here.
   */
  private static final class ActivityRetainedCBuilder implements ReelyApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Rejects null immediately. The holder must be set before build() or the requirement check
      // below fails.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when savedStateHandleHolder was not supplied. Otherwise it
      // creates a new retained component with its own lifecycle provider.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Obtained from ActivityRetainedCImpl.activityComponentBuilder. It carries the singleton and
   * retained components down so the ActivityCImpl it builds can pass both to its own child
   * builders.
   */
  private static final class ActivityCBuilder implements ReelyApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.ActivityC build() {
      // The activity must be set or IllegalStateException is thrown. ActivityCImpl then keeps only
      // its parent references and itself, not the activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * A new one is made by each ActivityCImpl.fragmentComponentBuilder call. It holds all three
   * ancestors so the fragment component can resolve bindings at every level above it.
   */
  private static final class FragmentCBuilder implements ReelyApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.FragmentC build() {
      // The fragment is required; without it build() throws IllegalStateException before any
      // component is created.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Obtained from FragmentCImpl.viewWithFragmentComponentBuilder. It is one level deeper than
   * ViewCBuilder because it also carries the fragment component as a parent.
   */
  private static final class ViewWithFragmentCBuilder implements ReelyApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if no view was set. The resulting component gets all four
      // ancestor references.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Obtained from ActivityCImpl.viewComponentBuilder. Unlike ViewWithFragmentCBuilder it has no
   * fragment parent, so views built here see only activity-level and higher bindings.
   */
  private static final class ViewCBuilder implements ReelyApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Both a SavedStateHandle and a ViewModelLifecycle are required. It holds no ActivityCImpl
   * reference, so ViewModel bindings reach only the retained and singleton components, never an
   * activity.
   */
  private static final class ViewModelCBuilder implements ReelyApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.ViewModelC build() {
      // The handle is checked first. With neither value set, the IllegalStateException therefore
      // names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() makes a separate ViewModelCImpl with its own providers and its own
      // SavedStateHandle field.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Created by SingletonCImpl.serviceComponentBuilder. Services sit directly under the singleton,
   * with no retained or activity parent.
   */
  private static final class ServiceCBuilder implements ReelyApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ReelyApp_HiltComponents.ServiceC build() {
      // The service must be set or IllegalStateException is thrown. ServiceCImpl does not keep it
      // afterwards.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Keeps its four ancestor references and declares no bindings of its own. The view that the
   * builder checked is not stored.
   */
  private static final class ViewWithFragmentCImpl extends ReelyApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * The self-reference follows the shape of the other components, where the same field is passed
     * to child builders and switching providers.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component. It owns no cached bindings and routes ViewModel creation and child
   * view builders through its ancestors.
   */
  private static final class FragmentCImpl extends ReelyApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment's ViewModels use the same key set and the
     * same singleton and retained parents as the activity's own ViewModels.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Returns a new builder on each call, passing this fragment component as the fourth parent
      // for views inside the fragment.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The body writes nothing into LogoChooseFragment, so calling it leaves the fragment
     * unchanged. ViewModels for the fragment still come from getHiltInternalFactoryFactory above.
     */
    @Override
    public void injectLogoChooseFragment(LogoChooseFragment logoChooseFragment) {
    }
  }

  /**
   * View-level component with parent references only. No binding is declared at this level.
   */
  private static final class ViewCImpl extends ReelyApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity-level component. It supplies the ViewModel key set and factory, and builders for
   * fragment and view components, all sharing the same singleton and retained parents.
   */
  private static final class ActivityCImpl extends ReelyApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Assigns nothing into MainActivity, so the activity's ViewModels reach it only through the
     * factory returned below.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call pairs the key set with a fresh ViewModelCBuilder. That builder is later given a
      // SavedStateHandle and lifecycle before build() and produces a ViewModelCImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Holds 37 keys, one from each ViewModel's key module, listed alphabetically by simple name
      // like the map in ViewModelCImpl. ImmutableSet silently drops a repeated key, while the
      // map's build() would throw on one. Adding a ViewModel therefore means adding its key here
      // and a provider entry in getHiltViewModelMap.
      return ImmutableSet.<String>of(AddClipVM_HiltModules_KeyModule_ProvideFactory.provide(), ApphudBillingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BackgroundVm_HiltModules_KeyModule_ProvideFactory.provide(), BuyNowRequestPremiumContentVM_HiltModules_KeyModule_ProvideFactory.provide(), ChooseMediaVM_HiltModules_KeyModule_ProvideFactory.provide(), ChooseTrackVM_HiltModules_KeyModule_ProvideFactory.provide(), ColorsVM_HiltModules_KeyModule_ProvideFactory.provide(), ConsentVM_HiltModules_KeyModule_ProvideFactory.provide(), CreateProjectVM_HiltModules_KeyModule_ProvideFactory.provide(), CropImgVM_HiltModules_KeyModule_ProvideFactory.provide(), FetchImagesViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FontsVM_HiltModules_KeyModule_ProvideFactory.provide(), FreeDownloadVM_HiltModules_KeyModule_ProvideFactory.provide(), GalleryVM_HiltModules_KeyModule_ProvideFactory.provide(), LogoChooseVM_HiltModules_KeyModule_ProvideFactory.provide(), MediaDownloadVm_HiltModules_KeyModule_ProvideFactory.provide(), MusicPlayerVM_HiltModules_KeyModule_ProvideFactory.provide(), NotificationActionVM_HiltModules_KeyModule_ProvideFactory.provide(), PexelsImagesVm_HiltModules_KeyModule_ProvideFactory.provide(), PexelsVideoVm_HiltModules_KeyModule_ProvideFactory.provide(), PlayStateVM_HiltModules_KeyModule_ProvideFactory.provide(), PreloadVideosVM_HiltModules_KeyModule_ProvideFactory.provide(), RateUsVM_HiltModules_KeyModule_ProvideFactory.provide(), ReelyEditorVM_HiltModules_KeyModule_ProvideFactory.provide(), ReelyProjectsVM_HiltModules_KeyModule_ProvideFactory.provide(), SelectMediaVM_HiltModules_KeyModule_ProvideFactory.provide(), com.garlero.gallerycompose.SelectMediaVM_HiltModules_KeyModule_ProvideFactory.provide(), SelectMusicVM_HiltModules_KeyModule_ProvideFactory.provide(), SelectStickerVM_HiltModules_KeyModule_ProvideFactory.provide(), ShareLogoVM_HiltModules_KeyModule_ProvideFactory.provide(), StickerChooseViewModel_HiltModules_KeyModule_ProvideFactory.provide(), StickerVM_HiltModules_KeyModule_ProvideFactory.provide(), TemplatesVm_HiltModules_KeyModule_ProvideFactory.provide(), TextEditVM_HiltModules_KeyModule_ProvideFactory.provide(), TrackListVM_HiltModules_KeyModule_ProvideFactory.provide(), TutorialViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UnsplashVm_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Same builder type as the one handed to the factory above, but a separate instance with no
      // shared state.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component as the third parent, so fragments reach activity-level
      // bindings through it.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * One ViewModelCImpl exists per ViewModelCBuilder.build(). initialize gives it 37 uncached
   * SwitchingProviders, ids 0 to 36, and each returns a new ViewModel on every get(). Long-lived
   * dependencies come from singletonCImpl's cached providers. The private helper methods here
   * build new use cases, repos and file managers on every call.
   */
  private static final class ViewModelCImpl extends ReelyApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Stored as a field because ReelyEditorVM (id 23) reads it when built. No other case in this
     * component's SwitchingProvider uses it.
     */
    private final SavedStateHandle savedStateHandle;

    private Provider<AddClipVM> addClipVMProvider;

    private Provider<ApphudBillingViewModel> apphudBillingViewModelProvider;

    private Provider<BackgroundVm> backgroundVmProvider;

    private Provider<BuyNowRequestPremiumContentVM> buyNowRequestPremiumContentVMProvider;

    private Provider<ChooseMediaVM> chooseMediaVMProvider;

    private Provider<ChooseTrackVM> chooseTrackVMProvider;

    private Provider<ColorsVM> colorsVMProvider;

    private Provider<ConsentVM> consentVMProvider;

    private Provider<CreateProjectVM> createProjectVMProvider;

    private Provider<CropImgVM> cropImgVMProvider;

    private Provider<FetchImagesViewModel> fetchImagesViewModelProvider;

    private Provider<FontsVM> fontsVMProvider;

    private Provider<FreeDownloadVM> freeDownloadVMProvider;

    private Provider<GalleryVM> galleryVMProvider;

    private Provider<LogoChooseVM> logoChooseVMProvider;

    private Provider<MediaDownloadVm> mediaDownloadVmProvider;

    private Provider<MusicPlayerVM> musicPlayerVMProvider;

    private Provider<NotificationActionVM> notificationActionVMProvider;

    private Provider<PexelsImagesVm> pexelsImagesVmProvider;

    private Provider<PexelsVideoVm> pexelsVideoVmProvider;

    private Provider<PlayStateVM> playStateVMProvider;

    private Provider<PreloadVideosVM> preloadVideosVMProvider;

    private Provider<RateUsVM> rateUsVMProvider;

    private Provider<ReelyEditorVM> reelyEditorVMProvider;

    private Provider<ReelyProjectsVM> reelyProjectsVMProvider;

    private Provider<SelectMediaVM> selectMediaVMProvider;

    private Provider<com.garlero.gallerycompose.SelectMediaVM> selectMediaVMProvider3;

    private Provider<SelectMusicVM> selectMusicVMProvider;

    private Provider<SelectStickerVM> selectStickerVMProvider;

    private Provider<ShareLogoVM> shareLogoVMProvider;

    private Provider<StickerChooseViewModel> stickerChooseViewModelProvider;

    private Provider<StickerVM> stickerVMProvider;

    private Provider<TemplatesVm> templatesVmProvider;

    private Provider<TextEditVM> textEditVMProvider;

    private Provider<TrackListVM> trackListVMProvider;

    private Provider<TutorialViewModel> tutorialViewModelProvider;

    private Provider<UnsplashVm> unsplashVmProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Runs after the fields are set because each provider it creates keeps a reference to this
      // instance. No provider is invoked during initialize, so nothing is built yet.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Builds a new settings repo from the application context on each call. Only ChooseMediaVM (id
     * 4) uses it.
     */
    private ChooseMediaSettingsRepo chooseMediaSettingsRepo() {
      return new ChooseMediaSettingsRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Each music use-case helper wraps the cached music repo from the singleton. The use case is
     * new per call, while the repo it wraps is the one cached instance.
     */
    private GetGenresUseCase getGenresUseCase() {
      return new GetGenresUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    /**
     * This and customSongDownloadedUseCase are used, together with getGenresUseCase, only by
     * ChooseTrackVM (id 5).
     */
    private SetSongDownloadedUseCase setSongDownloadedUseCase() {
      return new SetSongDownloadedUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    private CustomSongDownloadedUseCase customSongDownloadedUseCase() {
      return new CustomSongDownloadedUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    /**
     * Wraps the cached AppleMusicRepo (singleton id 19). ChooseTrackVM is its only caller.
     */
    private GetAppleGenresUseCase getAppleGenresUseCase() {
      return new GetAppleGenresUseCase(singletonCImpl.getAppleMusicRepoProvider.get());
    }

    /**
     * Each ViewModel that needs this fontly FilesManager gets a fresh one: CreateProjectVM,
     * ReelyEditorVM and StickerChooseViewModel. It is a different type from the cached
     * com.garlero.reely.data.appwrite.FilesManager used by AppwriteRepo.
     */
    private FilesManager filesManager() {
      // The context and OkHttp client are fetched on each call. The client comes from a direct
      // call into the fonts ApiModule rather than a cached provider in this component, so whether
      // callers share one client is decided by that module.
      return new FilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.fontsApiModule));
    }

    private CacheCustomSongUseCase cacheCustomSongUseCase() {
      // Combines three sources: the cached music repo, an OkHttp client from the fonts ApiModule,
      // and the cached MusicFilesManager. Only ReelyEditorVM (id 23) calls it.
      return new CacheCustomSongUseCase(singletonCImpl.getMusicRepoProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.fontsApiModule), singletonCImpl.musicFilesManagerProvider.get());
    }

    private GetSongByIdUseCase getSongByIdUseCase() {
      // Also called only by ReelyEditorVM. Like the other use cases it is rebuilt for each new
      // ViewModel.
      return new GetSongByIdUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    private GetSongsUseCase getSongsUseCase() {
      return new GetSongsUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    private GetAppleSongsForGenreUseCase getAppleSongsForGenreUseCase() {
      // This and findAppleSongsUseCase both wrap the same cached AppleMusicRepo (singleton id 19).
      return new GetAppleSongsForGenreUseCase(singletonCImpl.getAppleMusicRepoProvider.get());
    }

    private FindAppleSongsUseCase findAppleSongsUseCase() {
      return new FindAppleSongsUseCase(singletonCImpl.getAppleMusicRepoProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The integer is this provider's case in SwitchingProvider.get(), and field and id must stay
      // paired. A provider given the wrong id returns a different ViewModel class. Because the
      // unchecked cast is erased, the error surfaces only as a ClassCastException where the result
      // is used.
      this.addClipVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.apphudBillingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.backgroundVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.buyNowRequestPremiumContentVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.chooseMediaVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.chooseTrackVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.colorsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.consentVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.createProjectVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.cropImgVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.fetchImagesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.fontsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.freeDownloadVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.galleryVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.logoChooseVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.mediaDownloadVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.musicPlayerVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.notificationActionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.pexelsImagesVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.pexelsVideoVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.playStateVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.preloadVideosVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.rateUsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.reelyEditorVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.reelyProjectsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.selectMediaVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      // Two classes share the simple name SelectMediaVM. This field (id 26) is the gallerycompose
      // one, while id 25 is the choosemedia one.
      this.selectMediaVMProvider3 = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.selectMusicVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.selectStickerVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.shareLogoVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.stickerChooseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.stickerVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.templatesVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.textEditVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.trackListVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.tutorialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      // Id 36 is the highest. SwitchingProvider.get() throws AssertionError for any id outside 0
      // to 36.
      this.unsplashVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new immutable map on each call, keyed by fully qualified class name. The raw cast
      // relabels the Provider<SomeVM> values as Provider<ViewModel>. builderWithExpectedSize(37)
      // only pre-sizes the map, but build() throws IllegalArgumentException on a duplicate key.
      // Both SelectMediaVM classes fit only because their package names differ.
      return (Map) ImmutableMap.builderWithExpectedSize(37).put("com.garlero.reely.ui.editor.addclip.AddClipVM", addClipVMProvider) .put("com.garlero.apphudbuy.ApphudBillingViewModel", apphudBillingViewModelProvider) .put("com.ixnerex.backgrounds.ui.BackgroundVm", backgroundVmProvider) .put("com.garlero.apphudbuy.BuyNowRequestPremiumContentVM", buyNowRequestPremiumContentVMProvider) .put("com.garlero.choosemedia.ChooseMediaVM", chooseMediaVMProvider) .put("com.garlero.music.ui.ChooseTrackVM", chooseTrackVMProvider) .put("com.ixnerex.fontly.ColorsVM", colorsVMProvider) .put("com.garlero.apphudbuy.ConsentVM", consentVMProvider) .put("com.garlero.reely.ui.templates.CreateProjectVM", createProjectVMProvider) .put("com.garlero.imagecrop.nav.CropImgVM", cropImgVMProvider) .put("com.ixnerex.commonandroid.FetchImagesViewModel", fetchImagesViewModelProvider) .put("com.ixnerex.fontly.FontsVM", fontsVMProvider) .put("com.garlero.apphudbuy.FreeDownloadVM", freeDownloadVMProvider) .put("com.garlero.gallerycompose.GalleryVM", galleryVMProvider) .put("com.garlero.chooselogo.LogoChooseVM", logoChooseVMProvider) .put("com.garlero.choosemedia.ui.MediaDownloadVm", mediaDownloadVmProvider) .put("com.garlero.music.ui.player.MusicPlayerVM", musicPlayerVMProvider) .put("com.garlero.reely.onesignal.NotificationActionVM", notificationActionVMProvider) .put("com.garlero.images.pexels.PexelsImagesVm", pexelsImagesVmProvider) .put("com.garlero.images.pexels.PexelsVideoVm", pexelsVideoVmProvider) .put("com.garlero.music.ui.PlayStateVM", playStateVMProvider) .put("com.garlero.reely.ui.templates.PreloadVideosVM", preloadVideosVMProvider) .put("com.garlero.apphudbuy.rateus.RateUsVM", rateUsVMProvider) .put("com.garlero.reely.ui.editor.ReelyEditorVM", reelyEditorVMProvider) .put("com.garlero.reely.data.projects.ReelyProjectsVM", reelyProjectsVMProvider) .put("com.garlero.choosemedia.ui.SelectMediaVM", selectMediaVMProvider) .put("com.garlero.gallerycompose.SelectMediaVM", selectMediaVMProvider3) .put("com.garlero.music.ui.compose.SelectMusicVM", selectMusicVMProvider) .put("com.garlero.staticsticker.ui.SelectStickerVM", selectStickerVMProvider) .put("com.garlero.chooselogo.compose.ShareLogoVM", shareLogoVMProvider) .put("com.garlero.choosesticker.StickerChooseViewModel", stickerChooseViewModelProvider) .put("com.garlero.staticsticker.StickerVM", stickerVMProvider) .put("com.garlero.reely.data.appwrite.TemplatesVm", templatesVmProvider) .put("com.garlero.textedit.TextEditVM", textEditVMProvider) .put("com.garlero.music.ui.TrackListVM", trackListVMProvider) .put("com.ixnerex.onboarding.TutorialViewModel", tutorialViewModelProvider) .put("com.garlero.images.unsplash.UnsplashVm", unsplashVmProvider) .build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, so none of these ViewModels goes through assisted creation. All 37
      // come from the provider map above.
      return ImmutableMap.<String, Object>of();
    }

    /**
     * One class serves all 37 ViewModel providers by switching on id. It is not wrapped in
     * DoubleCheck, so every get() constructs a new ViewModel and new helper objects, while
     * arguments taken from singletonCImpl providers are still shared.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example: id 4 builds ChooseMediaVM around viewModelCImpl.chooseMediaSettingsRepo(), a
        // new repo per ViewModel. Id 2 builds BackgroundVm from the context, the cached background
        // repo (singleton id 12) and an OkHttp client.
        switch (id) {
          case 0: // com.garlero.reely.ui.editor.addclip.AddClipVM 
          // AddClipVM gets the software URI StickerLoader (singleton id 5), which is cached and
          // shared with ReelyEditorVM and TextEditVM.
          return (T) new AddClipVM(singletonCImpl.getSoftwareUriStickerLoaderProvider.get());

          case 1: // com.garlero.apphudbuy.ApphudBillingViewModel 
          // ApphudBillingViewModel receives BillingConfig (id 7), which is built from
          // ReelyBillingConfig over the shared GarleroRemoteConfig. It also receives the same
          // ApphudWrapper instance that was injected into ReelyApp.
          return (T) new ApphudBillingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBillingConfigProvider.get(), singletonCImpl.getWrapperProvider.get(), singletonCImpl.getConverterProvider.get());

          case 2: // com.ixnerex.backgrounds.ui.BackgroundVm 
          return (T) new BackgroundVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getBackGroundRepoProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.fontsApiModule));

          case 3: // com.garlero.apphudbuy.BuyNowRequestPremiumContentVM 
          // Takes no constructor arguments. The same holds for CropImgVM, both SelectMediaVM
          // classes, SelectMusicVM, SelectStickerVM and ShareLogoVM.
          return (T) new BuyNowRequestPremiumContentVM();

          case 4: // com.garlero.choosemedia.ChooseMediaVM 
          return (T) new ChooseMediaVM(viewModelCImpl.chooseMediaSettingsRepo());

          case 5: // com.garlero.music.ui.ChooseTrackVM 
          // Mixes cached singletons, MusicFilesManager and the application context, with four
          // fresh use cases. Three of them wrap the music repo and one wraps AppleMusicRepo.
          return (T) new ChooseTrackVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.musicFilesManagerProvider.get(), viewModelCImpl.getGenresUseCase(), viewModelCImpl.setSongDownloadedUseCase(), viewModelCImpl.customSongDownloadedUseCase(), viewModelCImpl.getAppleGenresUseCase(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.fontsApiModule));

          case 6: // com.ixnerex.fontly.ColorsVM 
          return (T) new ColorsVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.colorsRepoProvider.get());

          case 7: // com.garlero.apphudbuy.ConsentVM 
          // ConsentVM and FreeDownloadVM (id 12) receive the same cached FreeFeatureUsageConfig
          // (singleton id 22) together with the Application.
          return (T) new ConsentVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideAdsConfigProvider.get());

          case 8: // com.garlero.reely.ui.templates.CreateProjectVM 
          // Takes the per-call fontly FilesManager plus cached MusicFilesManager, music repo and
          // AppwriteRepo. If no earlier request built the music repo, this first call also
          // triggers MusicRepoImpl, its DAO and its API.
          return (T) new CreateProjectVM(viewModelCImpl.filesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.musicFilesManagerProvider.get(), singletonCImpl.getMusicRepoProvider.get(), singletonCImpl.appwriteRepoProvider.get());

          case 9: // com.garlero.imagecrop.nav.CropImgVM 
          return (T) new CropImgVM();

          case 10: // com.ixnerex.commonandroid.FetchImagesViewModel 
          // FetchImagesViewModel, LogoChooseVM, MusicPlayerVM and RateUsVM receive the
          // Application, whereas GalleryVM and PlayStateVM receive the Context. Both values come
          // from the same ApplicationContextModule.
          return (T) new FetchImagesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 11: // com.ixnerex.fontly.FontsVM 
          return (T) new FontsVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getFontsRepoProvider.get());

          case 12: // com.garlero.apphudbuy.FreeDownloadVM 
          return (T) new FreeDownloadVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideAdsConfigProvider.get());

          case 13: // com.garlero.gallerycompose.GalleryVM 
          return (T) new GalleryVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.garlero.chooselogo.LogoChooseVM 
          return (T) new LogoChooseVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 15: // com.garlero.choosemedia.ui.MediaDownloadVm 
          // MediaFilesManager (singleton id 26) is cached and shared, while the OkHttp client is
          // fetched through the fonts ApiModule on each build.
          return (T) new MediaDownloadVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mediaFilesManagerProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.fontsApiModule));

          case 16: // com.garlero.music.ui.player.MusicPlayerVM 
          return (T) new MusicPlayerVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.musicFilesManagerProvider.get());

          case 17: // com.garlero.reely.onesignal.NotificationActionVM 
          // Receives the same OneSignalWrapper and AppwriteRepo objects that injectReelyApp2 set
          // on ReelyApp, since both come from DoubleCheck providers on the one SingletonCImpl.
          return (T) new NotificationActionVM(singletonCImpl.oneSignalWrapperProvider.get(), singletonCImpl.appwriteRepoProvider.get());

          case 18: // com.garlero.images.pexels.PexelsImagesVm 
          // PexelsImagesVm and PexelsVideoVm (id 19) share one cached IPexelsRepo (singleton id
          // 27), which wraps the cached PexelsApi (id 28).
          return (T) new PexelsImagesVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePexelsRepoProvider.get());

          case 19: // com.garlero.images.pexels.PexelsVideoVm 
          return (T) new PexelsVideoVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePexelsRepoProvider.get());

          case 20: // com.garlero.music.ui.PlayStateVM 
          return (T) new PlayStateVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.garlero.reely.ui.templates.PreloadVideosVM 
          // Needs only AppwriteRepo, which injectReelyApp2 already created when the application
          // was injected.
          return (T) new PreloadVideosVM(singletonCImpl.appwriteRepoProvider.get());

          case 22: // com.garlero.apphudbuy.rateus.RateUsVM 
          // RateUsTrigger (singleton id 29) is cached, so every RateUsVM sees the same trigger
          // object.
          return (T) new RateUsVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.rateUsTriggerProvider.get());

          case 23: // com.garlero.reely.ui.editor.ReelyEditorVM 
          // Takes sixteen arguments. Eleven come from cached singleton providers. The two music
          // use cases and the fontly FilesManager are new per ViewModel. The Application comes
          // from the context module, and the SavedStateHandle is this ViewModelCImpl's own.
          return (T) new ReelyEditorVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideImageLoaderProvider.get(), singletonCImpl.getSoftwareUriStickerLoaderProvider.get(), singletonCImpl.getStickerRepoProvider.get(), singletonCImpl.musicFilesManagerProvider.get(), singletonCImpl.getMusicRepoProvider.get(), singletonCImpl.getResourceDrawableLoaderProvider.get(), viewModelCImpl.cacheCustomSongUseCase(), singletonCImpl.getProjectCounterProvider.get(), viewModelCImpl.getSongByIdUseCase(), singletonCImpl.projectsRepoProvider.get(), singletonCImpl.appwriteRepoProvider.get(), singletonCImpl.getFontsRepoProvider.get(), singletonCImpl.colorsRepoProvider.get(), viewModelCImpl.filesManager(), viewModelCImpl.savedStateHandle);

          case 24: // com.garlero.reely.data.projects.ReelyProjectsVM 
          // ReelyProjectsVM and ReelyEditorVM share the one cached ProjectsRepo (singleton id 34).
          return (T) new ReelyProjectsVM(singletonCImpl.projectsRepoProvider.get());

          case 25: // com.garlero.choosemedia.ui.SelectMediaVM 
          return (T) new SelectMediaVM();

          case 26: // com.garlero.gallerycompose.SelectMediaVM 
          // Fully qualified so it does not clash with the choosemedia SelectMediaVM imported at
          // the top.
          return (T) new com.garlero.gallerycompose.SelectMediaVM();

          case 27: // com.garlero.music.ui.compose.SelectMusicVM 
          return (T) new SelectMusicVM();

          case 28: // com.garlero.staticsticker.ui.SelectStickerVM 
          return (T) new SelectStickerVM();

          case 29: // com.garlero.chooselogo.compose.ShareLogoVM 
          return (T) new ShareLogoVM();

          case 30: // com.garlero.choosesticker.StickerChooseViewModel 
          // Gets only the per-call fontly FilesManager, so two StickerChooseViewModel instances
          // never share one.
          return (T) new StickerChooseViewModel(viewModelCImpl.filesManager());

          case 31: // com.garlero.staticsticker.StickerVM 
          // StickerVM and ReelyEditorVM share the cached StickerContentRepo (singleton id 30).
          return (T) new StickerVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getStickerRepoProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.fontsApiModule));

          case 32: // com.garlero.reely.data.appwrite.TemplatesVm 
          return (T) new TemplatesVm(singletonCImpl.appwriteRepoProvider.get(), singletonCImpl.getRemoteConfigProvider.get());

          case 33: // com.garlero.textedit.TextEditVM 
          // TextEditVM, AddClipVM and ReelyEditorVM get the software URI StickerLoader (singleton
          // id 5), not the plain URI loader (id 36) that ProjectsDB uses.
          return (T) new TextEditVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getSoftwareUriStickerLoaderProvider.get());

          case 34: // com.garlero.music.ui.TrackListVM 
          // All three use cases are built fresh for this ViewModel. The first wraps the shared
          // IxnerexMusicRepo; the other two wrap the shared AppleMusicRepo.
          return (T) new TrackListVM(viewModelCImpl.getSongsUseCase(), viewModelCImpl.getAppleSongsForGenreUseCase(), viewModelCImpl.findAppleSongsUseCase());

          case 35: // com.ixnerex.onboarding.TutorialViewModel 
          return (T) new TutorialViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 36: // com.garlero.images.unsplash.UnsplashVm 
          return (T) new UnsplashVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideUnsplashRepoProvider.get());

          // Reached only if a SwitchingProvider was made with an id outside 0 to 36. initialize
          // never does that, so reaching it means the ids in initialize and the cases here have
          // drifted apart.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Sits between the singleton and activity levels. Its only own binding is the
   * ActivityRetainedLifecycle, cached with DoubleCheck so every request on this component returns
   * one object.
   */
  private static final class ActivityRetainedCImpl extends ReelyApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Creates no lifecycle yet. The object is built on the first getActivityRetainedLifecycle
      // call and reused after that.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new activity builder per call. Every ActivityCImpl built from this retained
      // component shares its lifecycle and singleton parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Uses the same switching pattern as the other components but has a single case. Id 0 is the
     * only one wired, and any other id throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Keeps only the singleton reference. No service-level binding exists, and the service passed in
   * is not stored.
   */
  private static final class ServiceCImpl extends ReelyApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component. It keeps every module instance as a final field and 39 DoubleCheck-wrapped
   * providers, ids 0 to 38 of its SwitchingProvider. Its helper methods build databases, DAOs and
   * APIs on demand. Each helper is reached only from a cached provider, so in practice it runs
   * once per SingletonCImpl.
   */
  private static final class SingletonCImpl extends ReelyApp_HiltComponents.SingletonC {
    /**
     * The SwitchingProvider cases and helper methods read these module fields long after
     * construction. They are final and assigned before initialize runs.
     */
    private final NetworkModule networkModule;

    private final BuyModule buyModule;

    private final com.garlero.music.di.ApiModule musicApiModule;

    private final com.garlero.reely.data.projects.db.DbModule projectsDbModule;

    private final com.garlero.music.di.RepoModule musicRepoModule;

    private final DbModule appwriteDbModule;

    private final ContentModule contentModule;

    private final ImageLoaderModule imageLoaderModule;

    private final com.garlero.music.di.DbModule musicDbModule;

    private final com.garlero.staticsticker.data.di.ApiModule stickerApiModule;

    private final CommonModule commonModule;

    private final com.garlero.staticsticker.data.di.RepoModule stickerRepoModule;

    private final ApplicationContextModule applicationContextModule;

    private final BuyNowModule buyNowModule;

    private final ApiModule backgroundApiModule;

    private final com.garlero.staticsticker.data.di.DbModule stickerDbModule;

    private final com.ixnerex.fontly.data.di.ApiModule fontsApiModule;

    private final com.ixnerex.fontly.data.di.DbModule fontsDbModule;

    private final RepoModule backgroundRepoModule;

    private final com.ixnerex.fontly.data.di.RepoModule fontsRepoModule;

    private final com.ixnerex.backgrounds.di.DbModule backgroundDbModule;

    /**
     * Passed into every child builder and SwitchingProvider so they can reach the cached providers
     * below.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field is assigned once in initialize and never replaced. SwitchingProvider
     * reads these fields through singletonCImpl at get() time, so an unassigned one would fail
     * with a NullPointerException on first use.
     */
    private Provider<OneSignalWrapper> oneSignalWrapperProvider;

    private Provider<ApphudWrapperImpl> apphudWrapperImplProvider;

    /**
     * This interface-typed provider (id 1) resolves through the implementation provider (id 2).
     * The same pairing is used for the converter (10 over 11), background repo (12 over 13), music
     * repo (15 over 16), Apple repo (19 over 20), fonts repo (24 over 25) and sticker repo (30
     * over 31).
     */
    private Provider<ApphudWrapper> getWrapperProvider;

    private Provider<com.garlero.reely.data.appwrite.FilesManager> filesManagerProvider;

    private Provider<AppwriteRepo> appwriteRepoProvider;

    private Provider<ImageLoader> provideImageLoaderProvider;

    /**
     * Software variant of the sticker loader (id 5). The plain URI variant is a separate cached
     * binding (id 36) further down.
     */
    private Provider<StickerLoader> getSoftwareUriStickerLoaderProvider;

    private Provider<RemoteConfigImpl> remoteConfigImplProvider;

    private Provider<GarleroRemoteConfig> getRemoteGarleroConfigProvider;

    private Provider<BillingConfig> provideBillingConfigProvider;

    private Provider<ApphudPaywalltoPaywallDataConverterImpl> apphudPaywalltoPaywallDataConverterImplProvider;

    private Provider<ApphudPaywalltoPayWallDataConverter> getConverterProvider;

    private Provider<BackgroundContentRepoImpl> backgroundContentRepoImplProvider;

    private Provider<BackgroundContentRepo> getBackGroundRepoProvider;

    private Provider<MusicFilesManager> musicFilesManagerProvider;

    private Provider<RemoteConfig> getRemoteConfigProvider;

    private Provider<AppleApiTokenProvider> provideAppleApiTokenProvider;

    private Provider<MusicRepoImpl> musicRepoImplProvider;

    private Provider<IxnerexMusicRepo> getMusicRepoProvider;

    private Provider<AppleRepoRepoImpl> appleRepoRepoImplProvider;

    private Provider<AppleMusicRepo> getAppleMusicRepoProvider;

    private Provider<ColorsRepo> colorsRepoProvider;

    private Provider<ReelyAdsConfig> reelyAdsConfigProvider;

    private Provider<FreeFeatureUsageConfig> provideAdsConfigProvider;

    private Provider<FontsContentRepoImpl> fontsContentRepoImplProvider;

    private Provider<FontsContentRepo> getFontsRepoProvider;

    private Provider<MediaFilesManager> mediaFilesManagerProvider;

    /**
     * The repo (id 27) is declared and numbered before the API it wraps (id 28). Creation order
     * follows get() calls, not these numbers.
     */
    private Provider<IPexelsRepo> providePexelsRepoProvider;

    private Provider<PexelsApi> providePexelsApiProvider;

    private Provider<RateUsTrigger> rateUsTriggerProvider;

    private Provider<StickerContentRepoImpl> stickerContentRepoImplProvider;

    private Provider<StickerContentRepo> getStickerRepoProvider;

    private Provider<ResourceDrawableLoader> getResourceDrawableLoaderProvider;

    private Provider<ProjectNumberProvider> getProjectCounterProvider;

    private Provider<ProjectsRepo> projectsRepoProvider;

    private Provider<ProjectsDB> getProjectsDbProvider;

    /**
     * A second StickerLoader binding (id 36), made by the plain URI factory. It is distinct from
     * getSoftwareUriStickerLoaderProvider, although both wrap the same cached ImageLoader.
     */
    private Provider<StickerLoader> getUriStickerLoaderProvider;

    private Provider<IUnsplashRepo> provideUnsplashRepoProvider;

    private Provider<UnsplashApi> provideUnsplashApiProvider;

    private SingletonCImpl(com.garlero.music.di.ApiModule musicApiModuleParam,
        com.garlero.staticsticker.data.di.ApiModule stickerApiModuleParam,
        ApiModule backgroundApiModuleParam, com.ixnerex.fontly.data.di.ApiModule fontsApiModuleParam,
        ApplicationContextModule applicationContextModuleParam, BuyModule buyModuleParam,
        BuyNowModule buyNowModuleParam, CommonModule commonModuleParam, ContentModule contentModuleParam,
        com.garlero.music.di.DbModule musicDbModuleParam, DbModule appwriteDbModuleParam,
        com.garlero.reely.data.projects.db.DbModule projectsDbModuleParam,
        com.garlero.staticsticker.data.di.DbModule stickerDbModuleParam,
        com.ixnerex.backgrounds.di.DbModule backgroundDbModuleParam,
        com.ixnerex.fontly.data.di.DbModule fontsDbModuleParam,
        ImageLoaderModule imageLoaderModuleParam, NetworkModule networkModuleParam,
        com.garlero.music.di.RepoModule musicRepoModuleParam,
        com.garlero.staticsticker.data.di.RepoModule stickerRepoModuleParam,
        RepoModule backgroundRepoModuleParam, com.ixnerex.fontly.data.di.RepoModule fontsRepoModuleParam) {
      this.networkModule = networkModuleParam;
      this.buyModule = buyModuleParam;
      this.musicApiModule = musicApiModuleParam;
      this.projectsDbModule = projectsDbModuleParam;
      this.musicRepoModule = musicRepoModuleParam;
      this.appwriteDbModule = appwriteDbModuleParam;
      this.contentModule = contentModuleParam;
      this.imageLoaderModule = imageLoaderModuleParam;
      this.musicDbModule = musicDbModuleParam;
      this.stickerApiModule = stickerApiModuleParam;
      this.commonModule = commonModuleParam;
      this.stickerRepoModule = stickerRepoModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.buyNowModule = buyNowModuleParam;
      this.backgroundApiModule = backgroundApiModuleParam;
      this.stickerDbModule = stickerDbModuleParam;
      this.fontsApiModule = fontsApiModuleParam;
      this.fontsDbModule = fontsDbModuleParam;
      this.backgroundRepoModule = backgroundRepoModuleParam;
      this.fontsRepoModule = fontsRepoModuleParam;
      this.backgroundDbModule = backgroundDbModuleParam;

      // Called last in the constructor because the providers it creates close over this instance
      // and will later read the module fields assigned above.
      initialize(musicApiModuleParam, stickerApiModuleParam, backgroundApiModuleParam, fontsApiModuleParam, applicationContextModuleParam, buyModuleParam, buyNowModuleParam, commonModuleParam, contentModuleParam, musicDbModuleParam, appwriteDbModuleParam, projectsDbModuleParam, stickerDbModuleParam, backgroundDbModuleParam, fontsDbModuleParam, imageLoaderModuleParam, networkModuleParam, musicRepoModuleParam, stickerRepoModuleParam, backgroundRepoModuleParam, fontsRepoModuleParam);

    }

    /**
     * templatesDB and templatesDao are reached only from the cached AppwriteRepo case (id 3). The
     * database factory therefore runs at most once along this path, even though these methods
     * cache nothing themselves.
     */
    private TemplatesDB templatesDB() {
      return DbModule_GetContentDbFactory.getContentDb(appwriteDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private TemplatesDao templatesDao() {
      return DbModule_GetTemplatesDaoFactory.getTemplatesDao(appwriteDbModule, templatesDB());
    }

    /**
     * Builds a new ReelyBillingConfig on each call over the cached GarleroRemoteConfig. Only the
     * billing config case (id 7) calls it, and that result is cached.
     */
    private ReelyBillingConfig reelyBillingConfig() {
      return new ReelyBillingConfig(getRemoteGarleroConfigProvider.get());
    }

    /**
     * The background database and DAO helpers are called only from BackgroundContentRepoImpl (id
     * 13).
     */
    private BackGroundsDB backGroundsDB() {
      return com.ixnerex.backgrounds.di.DbModule_GetContentDbFactory.getContentDb(backgroundDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private BackgroundDao backgroundDao() {
      return DbModule_GetBackgroundDaoFactory.getBackgroundDao(backgroundDbModule, backGroundsDB());
    }

    /**
     * The music database and DAO helpers are reached only through MusicRepoImpl (id 16).
     */
    private MusicDB musicDB() {
      return com.garlero.music.di.DbModule_GetContentDbFactory.getContentDb(musicDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private MusicDao musicDao() {
      return com.garlero.music.di.DbModule_GetMusicDaoFactory.getMusicDao(musicDbModule, musicDB());
    }

    /**
     * Calls into the music ApiModule each time. MusicRepoImpl (id 16) is the only caller of this
     * method, and AppleRepoRepoImpl (id 20) is the only caller of appleApi().
     */
    private IxnerexMusicApi ixnerexMusicApi() {
      return ApiModule_GetMusicApiFactory.getMusicApi(musicApiModule, provideAppleApiTokenProvider.get());
    }

    private AppleApi appleApi() {
      return ApiModule_GetAppleApiFactory.getAppleApi(musicApiModule, provideAppleApiTokenProvider.get());
    }

    /**
     * colorsDB and contentDB both come from the fonts DbModule. colorsDao feeds ColorsRepo (id
     * 21), and fontsDao feeds FontsContentRepoImpl (id 25).
     */
    private ColorsDB colorsDB() {
      return DbModule_GetColorsDbFactory.getColorsDb(fontsDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private ColorsDao colorsDao() {
      return DbModule_GetColorsDaoFactory.getColorsDao(fontsDbModule, colorsDB());
    }

    private ContentDB contentDB() {
      return com.ixnerex.fontly.data.di.DbModule_GetContentDbFactory.getContentDb(fontsDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private FontsDao fontsDao() {
      return DbModule_GetContentDaoFactory.getContentDao(fontsDbModule, contentDB());
    }

    /**
     * Singleton-level builder for the fontly FilesManager. Only FontsContentRepoImpl (id 25) calls
     * it, so the fonts repo keeps one FilesManager while each ViewModel builds its own.
     */
    private FilesManager filesManager() {
      return new FilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), ApiModule_GetOkHttpFactory.getOkHttp(fontsApiModule));
    }

    /**
     * Built from the context only. FontsContentRepoImpl is its sole caller here.
     */
    private CustomFontSettingsRepo customFontSettingsRepo() {
      return new CustomFontSettingsRepo(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * The sticker database and DAO feed StickerContentRepoImpl (id 31) and nothing else shown.
     */
    private StickersContentDB stickersContentDB() {
      return com.garlero.staticsticker.data.di.DbModule_GetContentDbFactory.getContentDb(stickerDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private StickerDao stickerDao() {
      return DbModule_GetStickerDaoFactory.getStickerDao(stickerDbModule, stickersContentDB());
    }

    /**
     * Unlike the other DAO helpers, this one takes its database from a cached provider (id 35).
     * Repeated calls would reuse one ProjectsDB while fetching the DAO again.
     */
    private ProjectsDao projectsDao() {
      return DbModule_GetProjectsDaoFactory.getProjectsDao(projectsDbModule, getProjectsDbProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final com.garlero.music.di.ApiModule musicApiModuleParam,
        final com.garlero.staticsticker.data.di.ApiModule stickerApiModuleParam,
        final ApiModule backgroundApiModuleParam, final com.ixnerex.fontly.data.di.ApiModule fontsApiModuleParam,
        final ApplicationContextModule applicationContextModuleParam, final BuyModule buyModuleParam,
        final BuyNowModule buyNowModuleParam, final CommonModule commonModuleParam,
        final ContentModule contentModuleParam, final com.garlero.music.di.DbModule musicDbModuleParam,
        final DbModule appwriteDbModuleParam,
        final com.garlero.reely.data.projects.db.DbModule projectsDbModuleParam,
        final com.garlero.staticsticker.data.di.DbModule stickerDbModuleParam,
        final com.ixnerex.backgrounds.di.DbModule backgroundDbModuleParam,
        final com.ixnerex.fontly.data.di.DbModule fontsDbModuleParam,
        final ImageLoaderModule imageLoaderModuleParam, final NetworkModule networkModuleParam,
        final com.garlero.music.di.RepoModule musicRepoModuleParam,
        final com.garlero.staticsticker.data.di.RepoModule stickerRepoModuleParam,
        final RepoModule backgroundRepoModuleParam, final com.ixnerex.fontly.data.di.RepoModule fontsRepoModuleParam) {
      // Only creates providers; nothing is constructed until the first get(). Ids are paired with
      // fields by hand. A provider may be assigned before or after the providers it depends on,
      // because every lookup happens at get() time.
      this.oneSignalWrapperProvider = DoubleCheck.provider(new SwitchingProvider<OneSignalWrapper>(singletonCImpl, 0));
      // Id 2 is assigned before id 1 here, but either order works, since neither is read until a
      // get() call.
      this.apphudWrapperImplProvider = DoubleCheck.provider(new SwitchingProvider<ApphudWrapperImpl>(singletonCImpl, 2));
      this.getWrapperProvider = DoubleCheck.provider(new SwitchingProvider<ApphudWrapper>(singletonCImpl, 1));
      // AppwriteRepo (id 3) pulls this FilesManager (id 4) and templatesDao() when it is first
      // built.
      this.filesManagerProvider = DoubleCheck.provider(new SwitchingProvider<com.garlero.reely.data.appwrite.FilesManager>(singletonCImpl, 4));
      this.appwriteRepoProvider = DoubleCheck.provider(new SwitchingProvider<AppwriteRepo>(singletonCImpl, 3));
      // Example chain: the first get() on getSoftwareUriStickerLoaderProvider runs case 5, which
      // calls provideImageLoaderProvider.get() and so runs case 6 once. Later users of the
      // ImageLoader receive that same object.
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 6));
      this.getSoftwareUriStickerLoaderProvider = DoubleCheck.provider(new SwitchingProvider<StickerLoader>(singletonCImpl, 5));
      // One cached RemoteConfigImpl backs both GarleroRemoteConfig (id 8) and RemoteConfig (id
      // 18). The billing config (id 7) and ads config (id 23) reach it through id 8. The Apple
      // token provider (id 17) and TemplatesVm reach it through id 18.
      this.remoteConfigImplProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigImpl>(singletonCImpl, 9));
      this.getRemoteGarleroConfigProvider = DoubleCheck.provider(new SwitchingProvider<GarleroRemoteConfig>(singletonCImpl, 8));
      this.provideBillingConfigProvider = DoubleCheck.provider(new SwitchingProvider<BillingConfig>(singletonCImpl, 7));
      this.apphudPaywalltoPaywallDataConverterImplProvider = DoubleCheck.provider(new SwitchingProvider<ApphudPaywalltoPaywallDataConverterImpl>(singletonCImpl, 11));
      this.getConverterProvider = DoubleCheck.provider(new SwitchingProvider<ApphudPaywalltoPayWallDataConverter>(singletonCImpl, 10));
      this.backgroundContentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundContentRepoImpl>(singletonCImpl, 13));
      this.getBackGroundRepoProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundContentRepo>(singletonCImpl, 12));
      this.musicFilesManagerProvider = DoubleCheck.provider(new SwitchingProvider<MusicFilesManager>(singletonCImpl, 14));
      // RemoteConfig (id 18) is declared ahead of the token provider (id 17), which needs it,
      // again without effect since creation waits for get().
      this.getRemoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfig>(singletonCImpl, 18));
      this.provideAppleApiTokenProvider = DoubleCheck.provider(new SwitchingProvider<AppleApiTokenProvider>(singletonCImpl, 17));
      this.musicRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<MusicRepoImpl>(singletonCImpl, 16));
      this.getMusicRepoProvider = DoubleCheck.provider(new SwitchingProvider<IxnerexMusicRepo>(singletonCImpl, 15));
      this.appleRepoRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<AppleRepoRepoImpl>(singletonCImpl, 20));
      this.getAppleMusicRepoProvider = DoubleCheck.provider(new SwitchingProvider<AppleMusicRepo>(singletonCImpl, 19));
      this.colorsRepoProvider = DoubleCheck.provider(new SwitchingProvider<ColorsRepo>(singletonCImpl, 21));
      this.reelyAdsConfigProvider = DoubleCheck.provider(new SwitchingProvider<ReelyAdsConfig>(singletonCImpl, 23));
      this.provideAdsConfigProvider = DoubleCheck.provider(new SwitchingProvider<FreeFeatureUsageConfig>(singletonCImpl, 22));
      this.fontsContentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<FontsContentRepoImpl>(singletonCImpl, 25));
      this.getFontsRepoProvider = DoubleCheck.provider(new SwitchingProvider<FontsContentRepo>(singletonCImpl, 24));
      this.mediaFilesManagerProvider = DoubleCheck.provider(new SwitchingProvider<MediaFilesManager>(singletonCImpl, 26));
      this.providePexelsRepoProvider = DoubleCheck.provider(new SwitchingProvider<IPexelsRepo>(singletonCImpl, 27));
      this.providePexelsApiProvider = DoubleCheck.provider(new SwitchingProvider<PexelsApi>(singletonCImpl, 28));
      this.rateUsTriggerProvider = DoubleCheck.provider(new SwitchingProvider<RateUsTrigger>(singletonCImpl, 29));
      this.stickerContentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<StickerContentRepoImpl>(singletonCImpl, 31));
      this.getStickerRepoProvider = DoubleCheck.provider(new SwitchingProvider<StickerContentRepo>(singletonCImpl, 30));
      this.getResourceDrawableLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ResourceDrawableLoader>(singletonCImpl, 32));
      this.getProjectCounterProvider = DoubleCheck.provider(new SwitchingProvider<ProjectNumberProvider>(singletonCImpl, 33));
      // ProjectsDB (id 35) needs this loader and ResourceDrawableLoader (id 32), and both are
      // cached.
      this.getUriStickerLoaderProvider = DoubleCheck.provider(new SwitchingProvider<StickerLoader>(singletonCImpl, 36));
      this.getProjectsDbProvider = DoubleCheck.provider(new SwitchingProvider<ProjectsDB>(singletonCImpl, 35));
      this.projectsRepoProvider = DoubleCheck.provider(new SwitchingProvider<ProjectsRepo>(singletonCImpl, 34));
      // The Unsplash repo (id 37) wraps the Unsplash API (id 38), mirroring the Pexels pair.
      this.provideUnsplashRepoProvider = DoubleCheck.provider(new SwitchingProvider<IUnsplashRepo>(singletonCImpl, 37));
      this.provideUnsplashApiProvider = DoubleCheck.provider(new SwitchingProvider<UnsplashApi>(singletonCImpl, 38));
    }

    @Override
    public void injectReelyApp(ReelyApp reelyApp) {
      // Delegates to the private helper that writes the three fields. The ReelyApp instance itself
      // is not replaced.
      injectReelyApp2(reelyApp);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no module contributes a value to this flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call yields a new builder. The retained component it builds gets its own lifecycle
      // but shares this singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call yields a new service builder tied to this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets three fields in order, and each get() may build its object on first use. In a fresh
     * component this creates OneSignalWrapper, then ApphudWrapperImpl and the ApphudWrapper over
     * it, then AppwriteRepo with the appwrite FilesManager and templates DAO. Later requests for
     * these types return the same instances.
     */
    private ReelyApp injectReelyApp2(ReelyApp instance) {
      ReelyApp_MembersInjector.injectOneSignalWrapper(instance, oneSignalWrapperProvider.get());
      ReelyApp_MembersInjector.injectApphudWrapper(instance, getWrapperProvider.get());
      ReelyApp_MembersInjector.injectAppwriteRepo(instance, appwriteRepoProvider.get());
      return instance;
    }

    /**
     * Holds only the component and an id, and get() keeps no state of its own. Caching and
     * one-time creation come from the DoubleCheck wrapper around each instance.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Interface cases hand the cached implementation to a module method. For example, id 12
        // passes BackgroundContentRepoImpl (id 13) to the background RepoModule.
        switch (id) {
          case 0: // com.garlero.onesignal.OneSignalWrapper 
          // OneSignalWrapper takes only the application context.
          return (T) new OneSignalWrapper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.garlero.apphudbuy.apphudwrapper.ApphudWrapper 
          // The module method receives the cached ApphudWrapperImpl. Whatever it returns is then
          // cached as the ApphudWrapper given to ReelyApp and ApphudBillingViewModel.
          return (T) BuyNowModule_GetWrapperFactory.getWrapper(singletonCImpl.buyNowModule, singletonCImpl.apphudWrapperImplProvider.get());

          case 2: // com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl 
          return (T) new ApphudWrapperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.garlero.reely.data.appwrite.AppwriteRepo 
          // templatesDao() is invoked here, so the templates database is created when AppwriteRepo
          // is first needed, which is during injectReelyApp2.
          return (T) new AppwriteRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.templatesDao(), singletonCImpl.filesManagerProvider.get());

          case 4: // com.garlero.reely.data.appwrite.FilesManager 
          return (T) new com.garlero.reely.data.appwrite.FilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.garlero.engine.scene.sticker.StickerLoader 
          // Both StickerLoader cases, 5 and 36, pass the same cached ImageLoader (id 6) along with
          // the context.
          return (T) ImageLoaderModule_GetSoftwareUriStickerLoaderFactory.getSoftwareUriStickerLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideImageLoaderProvider.get());

          case 6: // coil.ImageLoader 
          return (T) ImageLoaderModule_ProvideImageLoaderFactory.provideImageLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.garlero.apphudbuy.BillingConfig 
          // reelyBillingConfig() supplies a new ReelyBillingConfig, which the BuyModule turns into
          // the BillingConfig cached from then on.
          return (T) BuyModule_ProvideBillingConfigFactory.provideBillingConfig(singletonCImpl.buyModule, singletonCImpl.reelyBillingConfig());

          case 8: // com.garlero.remoteconfig.GarleroRemoteConfig 
          return (T) ContentModule_GetRemoteGarleroConfigFactory.getRemoteGarleroConfig(singletonCImpl.contentModule, singletonCImpl.remoteConfigImplProvider.get());

          case 9: // com.garlero.reely.RemoteConfigImpl 
          return (T) new RemoteConfigImpl();

          case 10: // com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter 
          // The converter module receives the cached implementation (id 11), and its result is
          // cached separately as the interface binding.
          return (T) BuyNowModule_GetConverterFactory.getConverter(singletonCImpl.buyNowModule, singletonCImpl.apphudPaywalltoPaywallDataConverterImplProvider.get());

          case 11: // com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl 
          return (T) new ApphudPaywalltoPaywallDataConverterImpl();

          case 12: // com.ixnerex.backgrounds.core.BackgroundContentRepo 
          return (T) RepoModule_GetBackGroundRepoFactory.getBackGroundRepo(singletonCImpl.backgroundRepoModule, singletonCImpl.backgroundContentRepoImplProvider.get());

          case 13: // com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl 
          // The background API is fetched from its ApiModule here. Because this case is cached,
          // that fetch happens once per component.
          return (T) new BackgroundContentRepoImpl(com.ixnerex.backgrounds.di.ApiModule_GetBackgroundApiFactory.getBackgroundApi(singletonCImpl.backgroundApiModule), singletonCImpl.backgroundDao());

          case 14: // com.garlero.music.data.MusicFilesManager 
          return (T) new MusicFilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.garlero.music.core.IxnerexMusicRepo 
          // Both IxnerexMusicRepo (id 15) and AppleMusicRepo (id 19) are built from their cached
          // implementations. Every music use case in ViewModelCImpl wraps one of these two.
          return (T) RepoModule_GetMusicRepoFactory.getMusicRepo(singletonCImpl.musicRepoModule, singletonCImpl.musicRepoImplProvider.get());

          case 16: // com.garlero.music.data.MusicRepoImpl 
          // Combines the music DAO, ixnerexMusicApi() and the context. The API in turn pulls the
          // cached token provider.
          return (T) new MusicRepoImpl(singletonCImpl.musicDao(), singletonCImpl.ixnerexMusicApi(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.garlero.music.data.api.AppleApiTokenProvider 
          // The Apple token provider is built from RemoteConfig (id 18). ixnerexMusicApi() and
          // appleApi() both receive this one cached instance.
          return (T) ContentModule_ProvideAppleApiTokenProviderFactory.provideAppleApiTokenProvider(singletonCImpl.contentModule, singletonCImpl.getRemoteConfigProvider.get());

          case 18: // com.garlero.reely.RemoteConfig 
          return (T) ContentModule_GetRemoteConfigFactory.getRemoteConfig(singletonCImpl.contentModule, singletonCImpl.remoteConfigImplProvider.get());

          case 19: // com.garlero.music.core.AppleMusicRepo 
          return (T) RepoModule_GetAppleMusicRepoFactory.getAppleMusicRepo(singletonCImpl.musicRepoModule, singletonCImpl.appleRepoRepoImplProvider.get());

          case 20: // com.garlero.music.data.AppleRepoRepoImpl 
          // Built from appleApi() and the context. It is cached and then exposed through the
          // AppleMusicRepo binding (id 19).
          return (T) new AppleRepoRepoImpl(singletonCImpl.appleApi(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.ixnerex.fontly.data.repo.ColorsRepo 
          // ColorsRepo combines the colors DAO with the colors API taken from the fonts ApiModule.
          return (T) new ColorsRepo(singletonCImpl.colorsDao(), ApiModule_GetColorsApiFactory.getColorsApi(singletonCImpl.fontsApiModule));

          case 22: // com.garlero.apphudbuy.FreeFeatureUsageConfig 
          // The BuyModule adapts the cached ReelyAdsConfig (id 23) into the FreeFeatureUsageConfig
          // used by ConsentVM and FreeDownloadVM.
          return (T) BuyModule_ProvideAdsConfigFactory.provideAdsConfig(singletonCImpl.buyModule, singletonCImpl.reelyAdsConfigProvider.get());

          case 23: // com.garlero.reely.data.buy.ReelyAdsConfig 
          return (T) new ReelyAdsConfig(singletonCImpl.getRemoteGarleroConfigProvider.get());

          case 24: // com.ixnerex.fontly.core.repo.FontsContentRepo 
          return (T) RepoModule_GetFontsRepoFactory.getFontsRepo(singletonCImpl.fontsRepoModule, singletonCImpl.fontsContentRepoImplProvider.get());

          case 25: // com.ixnerex.fontly.data.repo.FontsContentRepoImpl 
          // Takes five arguments. Two of them, filesManager() and customFontSettingsRepo(), are
          // built only here.
          return (T) new FontsContentRepoImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), ApiModule_GetFontsApiFactory.getFontsApi(singletonCImpl.fontsApiModule), singletonCImpl.fontsDao(), singletonCImpl.filesManager(), singletonCImpl.customFontSettingsRepo());

          case 26: // com.garlero.choosemedia.data.MediaFilesManager 
          return (T) new MediaFilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.garlero.images.pexels.repo.IPexelsRepo 
          // Asks for the cached PexelsApi, so the first use of either Pexels ViewModel builds both
          // the API and the repo.
          return (T) NetworkModule_ProvidePexelsRepoFactory.providePexelsRepo(singletonCImpl.networkModule, singletonCImpl.providePexelsApiProvider.get());

          case 28: // com.garlero.images.pexels.api.PexelsApi 
          return (T) NetworkModule_ProvidePexelsApiFactory.providePexelsApi(singletonCImpl.networkModule);

          case 29: // com.garlero.apphudbuy.rateus.RateUsTrigger 
          return (T) new RateUsTrigger();

          case 30: // com.garlero.staticsticker.core.repo.StickerContentRepo 
          return (T) RepoModule_GetStickerRepoFactory.getStickerRepo(singletonCImpl.stickerRepoModule, singletonCImpl.stickerContentRepoImplProvider.get());

          case 31: // com.garlero.staticsticker.data.repo.StickerContentRepoImpl 
          // Combines the stickers API from its ApiModule with the sticker DAO. Both are fetched
          // once, since this case is cached.
          return (T) new StickerContentRepoImpl(ApiModule_GetStickersApiFactory.getStickersApi(singletonCImpl.stickerApiModule), singletonCImpl.stickerDao());

          case 32: // com.garlero.engine.scene.ResourceDrawableLoader 
          return (T) ImageLoaderModule_GetResourceDrawableLoaderFactory.getResourceDrawableLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.ixnerex.commonandroid.content.ProjectNumberProvider 
          // ProjectNumberProvider comes from CommonModule given the context and is shared by every
          // ReelyEditorVM.
          return (T) CommonModule_GetProjectCounterProviderFactory.getProjectCounterProvider(singletonCImpl.commonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.garlero.reely.data.projects.ProjectsRepo 
          // First use cascades: projectsDao() needs ProjectsDB (id 35), which needs StickerLoader
          // (id 36) and ResourceDrawableLoader (id 32), and id 36 needs ImageLoader (id 6).
          return (T) new ProjectsRepo(singletonCImpl.projectsDao());

          case 35: // com.garlero.reely.data.projects.db.ProjectsDB 
          // ProjectsDB is the only database here whose factory receives loaders as well as the
          // context.
          return (T) DbModule_GetProjectsDbFactory.getProjectsDb(singletonCImpl.projectsDbModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getUriStickerLoaderProvider.get(), singletonCImpl.getResourceDrawableLoaderProvider.get());

          case 36: // com.garlero.engine.scene.sticker.StickerLoader 
          return (T) ImageLoaderModule_GetUriStickerLoaderFactory.getUriStickerLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideImageLoaderProvider.get());

          case 37: // com.garlero.images.unsplash.repo.IUnsplashRepo 
          return (T) NetworkModule_ProvideUnsplashRepoFactory.provideUnsplashRepo(singletonCImpl.networkModule, singletonCImpl.provideUnsplashApiProvider.get());

          case 38: // com.garlero.images.unsplash.api.UnsplashApi 
          return (T) NetworkModule_ProvideUnsplashApiFactory.provideUnsplashApi(singletonCImpl.networkModule);

          // Ids run from 0 to 38. Any other value means a provider was created with a number that
          // this switch does not handle.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}

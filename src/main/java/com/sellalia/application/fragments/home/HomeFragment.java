/*
 * Builds the home screen: a carousel of texts and images that moves to its next page every five
 * seconds, plus tiles for the latest news item, tweet, schedule summary and video. When the view
 * is created, it checks Google Play services and registers for push messages if no registration id
 * is stored. Then it asks HomeService for the home content. onHomeResult refills the carousel
 * lists shared with HomeViewPagerAdapter and fills the tiles. Tapping a tile either hands a new
 * fragment to the Menuable host or opens the stored video URL. A countdown timer, restarted on
 * every page change, drives the carousel until the view is destroyed.
 */
package com.sellalia.application.fragments.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.UserManager;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.fragments.menu.DetailMenuFragment;
import com.sellalia.application.fragments.news.NewsFragment;
import com.sellalia.application.fragments.news.ScheduleFragment;
import com.sellalia.application.fragments.social.SocialNetworksFragment;
import com.sellalia.application.fragments.views.ZappViewPager;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.interfaces.Menuable;
import com.sellalia.application.model.Home;
import com.sellalia.application.model.HomeSchedule;
import com.sellalia.application.model.HomeTweet;
import com.sellalia.application.model.Multimedia;
import com.sellalia.application.model.New;
import com.sellalia.application.model.Video;
import com.sellalia.application.utils.ImageLoaderVideoHomeAvatar;
import com.sellalia.application.webservices.GCMService;
import com.sellalia.application.webservices.HomeService;
import com.viewpagerindicator.CirclePageIndicator;

import components.ZappTypography.ZappTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeService.HomeServiceCallback, ViewPager.OnPageChangeListener {
    
	private static final String TAG = HomeFragment.class.getSimpleName();
	/** Vistas que forman parte de la root view */
	private RelativeLayout rlSchedule, rlVideo, rlTwitter, rlNews;
	private ZappTextView tvEvents, tvDay, tvMonth, tvTwitterText, tvTwitterAccount, tvNewText, tvDate;
	private ZappTextView tvTwitter;
	/** View Pager elements */
	private ZappViewPager vpHome;
	private List<String> vpTexts;
	private List<Multimedia> vpImages;
	private CirclePageIndicator cpiHome;
	private HomeViewPagerAdapter adapter;
	private ImageView ivHome, ivSocial, ivVideoImage;
	/** Loadable */
	private Loadable loadable;
	/** Menuable */
	private Menuable menuable;
	/** Timer */
	private ViewPagerCoundDown coundDown;
	/**
	 * Number of carousel pages. It stays -1 until content arrives, and the timer only moves the
	 * pager while this is above zero.
	 */
	private int nPages = -1;
	
	/** GCM */
	private String regId;
	private GoogleCloudMessaging gcm;
	/**
	 * Sender id passed to gcm.register in RegisterGCM.
	 */
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/** Contiene la url del vídeo */
	private Multimedia video;
	
	/**
	 * @return Instancia de HomeFragment.
	 */
	public static HomeFragment newInstance(Loadable loadable, Menuable menuable) {
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.title = "Partido Regional";
		homeFragment.menuTitle = "Home";
		homeFragment.rootTitle = "Home";
		homeFragment.loadable = loadable;
		homeFragment.menuable = menuable;
		return homeFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment the system recreates (rotation, process restore) gets them from its host.
		if (loadable == null) loadable = (Loadable) getActivity();
		if (menuable == null) menuable = (Menuable) getActivity();

		View v = inflater.inflate(R.layout.fragment_home, container, false);
		
		rlSchedule = (RelativeLayout) v.findViewById(R.id.rlSchedule);
		tvEvents = (ZappTextView) v.findViewById(R.id.tvEvents);
		tvDay = (ZappTextView) v.findViewById(R.id.tvDay);
		tvMonth = (ZappTextView) v.findViewById(R.id.tvMonth);
		rlVideo = (RelativeLayout) v.findViewById(R.id.rlVideo);
		ivVideoImage = (ImageView) v.findViewById(R.id.ivVideoImage);
		rlTwitter = (RelativeLayout) v.findViewById(R.id.rlTwitter);
		tvTwitterText = (ZappTextView) v.findViewById(R.id.tvTwitterText);
		tvTwitterAccount = (ZappTextView) v.findViewById(R.id.tvTwitterAccount);
		tvTwitter = (ZappTextView) v.findViewById(R.id.tvTwitter);
		rlNews = (RelativeLayout) v.findViewById(R.id.rlNews);
		tvNewText = (ZappTextView) v.findViewById(R.id.tvNewText);
		tvDate = (ZappTextView) v.findViewById(R.id.tvDate);
		cpiHome = (CirclePageIndicator) v.findViewById(R.id.cpiHome);
		vpHome = (ZappViewPager) v.findViewById(R.id.vpHome);
		ivHome = (ImageView) v.findViewById(R.id.ivHome);
		ivSocial = (ImageView) v.findViewById(R.id.ivSocialHome);
		
		// Facebook builds swap the social tile icon and hide the account line; onHomeResult still
		// writes the tweet account into it.
		if (getResources().getBoolean(R.bool.isFacebook)) {
			ivSocial.setImageResource(R.drawable.icon_home_facebook);
			tvTwitterAccount.setVisibility(View.GONE);
		} 
		
		rlNews.setOnClickListener(this);
		rlTwitter.setOnClickListener(this);
		rlVideo.setOnClickListener(this);
		rlSchedule.setOnClickListener(this);
		
		coundDown = new ViewPagerCoundDown();
		// The page listener is set on the indicator, not the pager, because setViewPager makes the
		// indicator the pager's listener and the indicator relays the page events.
		cpiHome.setOnPageChangeListener(this);
		
		vpTexts = new ArrayList<String>();
		vpImages = new ArrayList<Multimedia>();
		// The adapter keeps these same two list objects. onHomeResult refills them in place and
		// then calls notifyDataSetChanged, so the fields must not be reassigned.
		adapter = new HomeViewPagerAdapter(getChildFragmentManager(), vpTexts, vpImages);
		
		vpHome.setAdapter(adapter);
		cpiHome.setViewPager(vpHome);
		
		// Comprobamos que los servicios de Google Play están disponibles
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		// When Play services are unavailable, only the error dialog appears and no home content is
		// requested, so the carousel stays empty.
		if (resultCode != ConnectionResult.SUCCESS) {
			Log.d(TAG, "Esto no funciona. mostramos el dialogo de error de google play services");
			/*
			 * Método utilizado para obtener el cuadro de diálogo de servicios de GooglePlay
			 */
			GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 1235, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			}).show();
		} else {
			// Instanciamos en componente de google cloud messaing con el contexto de la aplicacion
			gcm = GoogleCloudMessaging.getInstance(getActivity());
			// Recuperamos el registration id almacenado
			regId = UserManager.getInstance(getActivity()).getGCMRegId();
			// Verificamos si disponemos del registration id
			if (regId.isEmpty()) {
				// Registramos la aplicacion con las servicio de google cloud messaging
				new RegisterGCM().execute();
			} else {
				HomeService homeService = new HomeService(getActivity(), this);
				homeService.getHomeContent();
			} 
		}
		
		// A screen view hit is sent each time the view is created, including after a rotation.
		Tracker t = PoliticaApplication.getTracker(getActivity());
        t.setScreenName(getString(R.string.ga_home));
        t.send(new HitBuilders.AppViewBuilder().build());
		
		
		return v;
	}

	@Override
	public void onClick(View v) {
		// Tiles are told apart by their view ids. Each navigation branch passes a new fragment to
		// the Menuable host and copies that fragment's title to the activity.
		if (v.getId() == rlNews.getId()) {
			BaseFragment newsFragment = NewsFragment.newInstance(loadable);
			menuable.onMenuSelected(newsFragment);
			
			DetailMenuFragment.
					newInstance(
							menuable,
							"Actualidad", 
							new ArrayList<BaseFragment>(Arrays.asList(
									NewsFragment.newInstance(loadable), 
									ScheduleFragment.newInstance(loadable, "Agenda", "Agenda", "Actualidad", "https://api.party-app.example/api/agenda/normal")))
							);
			((BaseRootActivity) getActivity()).setTitle(newsFragment.getTitle());
		}
		
		else if (v.getId() == rlTwitter.getId()) {
			BaseFragment socialFragment = SocialNetworksFragment.newInstance(loadable);
			menuable.onMenuSelected(socialFragment);
			((BaseRootActivity) getActivity()).setTitle(socialFragment.getTitle());
		}
		
		else if (v.getId() == rlVideo.getId()) {
			// El vídeo solo está disponible una vez recibido el contenido de la home
			if (video != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(video.getSrc()));
				startActivity(intent);
			}
		}

		else if (v.getId() == rlSchedule.getId()) {
			// The schedule tile opens an agenda list loaded from the special agenda endpoint.
			BaseFragment scheduleframent = ScheduleFragment.newInstance(
					loadable, 
					"Agenda Campaña",  
					"Agenda Campaña", 
					"La Campaña", 
					"https://api.party-app.example/api/agenda/especial");

			menuable.onMenuSelected(scheduleframent);
			((BaseRootActivity) getActivity()).setTitle(scheduleframent.getTitle());
		}
	}

	@Override
	public void onHomeResult(List<Home> items, HomeTweet tweet, List<New> news, List<Video> videos, HomeSchedule schedule) {
		// Items del ViewPager
		if (!items.isEmpty()) {
			Home item = items.get(0);
			// The texts arrive as one string split on '|', escaped because split takes a regular
			// expression, with one page per part. For example, "A|B|C" gives three pages. A string
			// of only separators, such as "||", gives none: the pages stay as they were and nPages
			// becomes 0, which stops the carousel from advancing.
			List<String> itemTexts = Arrays.asList(item.getTexts().split("\\|"));
			if (!itemTexts.isEmpty()) {
				vpTexts.clear();
				vpTexts.addAll(itemTexts);
				vpImages.clear();
				// Images pair with texts by position; the adapter cycles through the images when
				// there are fewer of them than texts.
				vpImages.addAll(item.getImages());
				adapter.notifyDataSetChanged();
			}
			// Almacenamos el número de páginas
			nPages = itemTexts.size();
			// The first timer starts only once content has arrived. After that, every page change
			// restarts it through onPageSelected.
			coundDown.start();
		}
		
		// Rellena el apartado de noticias
		if (!news.isEmpty()) {
			New currentNew = news.get(0);
			// Only the part before the first " - " is shown, so "X - Y" shows "X". Without that
			// separator the whole string is shown.
			String date = currentNew.getDate().split(" - ")[0];
			tvDate.setText(date);
			tvNewText.setText(currentNew.getSubtitle());
		}
		
		// Apartado de Twitter
		if (tweet != null) {
			tvTwitter.setText(tweet.getTitle());
			tvTwitterAccount.setText(tweet.getAccount());
			tvTwitterText.setText(tweet.getText());
		}
		
		// Agenda
		if (schedule != null) {
			tvMonth.setText(schedule.getMonth());
			tvDay.setText(schedule.getDay());
			tvEvents.setText(schedule.getCount());
		}
		
		// Vídeos
		if (!videos.isEmpty()) {
			Video videoObject = videos.get(0);
			// The thumbnail comes from the first image of the first video. The video itself is
			// stored even when there is no thumbnail, so the tile can still open it.
			if (!videoObject.getImageVideo().isEmpty()) {
				String videoUrl = videos.get(0).getImageVideo().get(
						0).getSrc();
				ImageLoader.getInstance().displayImage(videoUrl, ivVideoImage, new ImageLoaderVideoHomeAvatar(getActivity(), ivVideoImage));
			}
			video = videoObject.getVideo();
		}
	}

	@Override
	public void onDestroyView() {
		// The countdown pages the pager of this view: it stops with the view.
		coundDown.cancel();
		super.onDestroyView();
	}

	@Override
	public void onHomeError(String error) {
		// Errors are only logged, and the tiles keep whatever they already showed.
		Log.e(TAG, "Error: " + error);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int selectedPage) {
		// Cancelling and restarting gives each newly shown page, whether swiped by hand or
		// advanced by the timer, a full five seconds before the next advance.
		coundDown.cancel();
		coundDown.start();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/**
	 * Registers with GCM off the main thread because register blocks on the network. It stores the
	 * id so later views skip this step, sends the id to the app's server through GCMService, and
	 * then requests the home content.
	 */
	private class RegisterGCM extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(getActivity());
                }
				regId = gcm.register(SENDER_ID);
				
				Log.d(TAG, "Registration id: " + regId);
				
				UserManager userManager = UserManager.getInstance(getActivity());
            	userManager.setAppVersion(userManager.getAppVersion());
            	userManager.setGCMRegId(regId);
				
            	GCMService gcmservice  = new GCMService(getActivity());
				gcmservice.register(regId);
				
				HomeService homeService = new HomeService(getActivity(), HomeFragment.this);
				homeService.getHomeContent();
			} catch (IOException ex) {
				Log.e(TAG, "No ha sido posible registrar el dispositivo en el servidor GCM");
				ex.printStackTrace();
			}
			return null;
		}
	}
	
	private class ViewPagerCoundDown extends CountDownTimer {

		public ViewPagerCoundDown() {
			// A 5000 ms total with a 4999 ms interval, and onTick does nothing, so the timer acts
			// as a single five-second delay that ends in onFinish.
			super(5000, 4999);
		}
		
		@Override
		public void onFinish() {
			if (nPages > 0)
				vpHome.setCurrentItem((vpHome.getCurrentItem() + 1) % nPages, true);
		}
		
		@Override
		public void onTick(long millisUntilFinished) { }
	}
}

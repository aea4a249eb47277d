package monetization;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmerio.twistmusic.IntentHelper;
import com.elmerio.twistmusic.PlayerConstant;

/**
 * Stand-in for the coin store, whose billing service is not part of this build. It shows the
 * balance and a buy button; every purchase answers unpaid and adds no coins.
 */
public class Monetizationchoice extends Activity implements View.OnClickListener {

	TextView balance;
	Button buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Monetization monetization = (Monetization) IntentHelper.getObjectForKey("monetization");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		balance = new TextView(this);
		balance.setText("Coins: " + monetization.getCurrentCurrency());
		buy = new Button(this);
		buy.setText("Buy 1000 coins");
		buy.setOnClickListener(this);
		layout.addView(balance);
		layout.addView(buy);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(this, PlayerConstant.Purchaseerror, Toast.LENGTH_SHORT).show();
	}
}

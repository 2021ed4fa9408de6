package symevan;

import android.app.Activity;
import android.os.Bundle;

import com.example.zrtapp.R;

public class SymevanTestActivity extends Activity{
	private SymevanTitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symevan_test);
		
		initView();
	}
	
	private void initView(){
		// The id must exist in symevan_test and name a SymevanTitleBar for the cast to
		// succeed.
		titleBar=(SymevanTitleBar) findViewById(R.id.symevan_titleBar);
		titleBar.setText("聚华园");
	}

}

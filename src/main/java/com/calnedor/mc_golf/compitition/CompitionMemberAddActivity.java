/*
 * Collects up to eight guest name-and-phone rows for one match and posts them as a sign-up,
 * together with a chosen start time and a set of rounds. On creation it reads the match id from
 * the launching intent and fetches the match details, whose two time strings decide which time
 * checkboxes stay visible. The user grows or shrinks the visible rows, fills a row from a contact
 * picker, and submits. Both network calls run on a BaseThread that is handed this activity as
 * parse listener and mHandler, whose switch covers the same two codes. The field msgWhat ties
 * these together: each request sets it before starting, and parsing in getBeanProperty branches on
 * it.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.common.ContactSelectActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the navigation-bar callbacks and the thread's parse callback itself, so one instance
 * acts as view controller and parser for both requests.
 */
public class CompitionMemberAddActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private TextView compititionMemberAddRound;
	private TextView compititionMemberAddTime1;
	private TextView compititionMemberAddTime2;
	private CheckBox compititionMemberAddCheckBox1;
	private CheckBox compititionMemberAddCheckBox2;
	private Button compititionMemberAddBtn2;
	/**
	 * The first add box grows the row list; the boxes numbered 2 to 8 all shrink it through jian,
	 * whichever one is tapped.
	 */
	private CheckBox compititionMemberAddCheckBoxAdd;
	private CheckBox compititionMemberAddCheckBoxAdd2;
	private CheckBox compititionMemberAddCheckBoxAdd3;
	private CheckBox compititionMemberAddCheckBoxAdd4;
	private CheckBox compititionMemberAddCheckBoxAdd5;
	private CheckBox compititionMemberAddCheckBoxAdd6;
	private CheckBox compititionMemberAddCheckBoxAdd7;
	private CheckBox compititionMemberAddCheckBoxAdd8;
	/**
	 * Row 1 has no layout field and is never hidden by this code; rows 2 to 8 each sit in a
	 * LinearLayout that is shown or hidden as a unit.
	 */
	private EditText compititionMemberAddXingming1;
	private EditText compititionMemberAddPhone1;
	private LinearLayout compititionMemberAddLL2;
	private EditText compititionMemberAddXingming2;
	private EditText compititionMemberAddPhone2;
	private LinearLayout compititionMemberAddLL3;
	private EditText compititionMemberAddXingming3;
	private EditText compititionMemberAddPhone3;
	private LinearLayout compititionMemberAddLL4;
	private EditText compititionMemberAddXingming4;
	private EditText compititionMemberAddPhone4;
	private LinearLayout compititionMemberAddLL5;
	private EditText compititionMemberAddXingming5;
	private EditText compititionMemberAddPhone5;
	private LinearLayout compititionMemberAddLL6;
	private EditText compititionMemberAddXingming6;
	private EditText compititionMemberAddPhone6;
	private LinearLayout compititionMemberAddLL7;
	private EditText compititionMemberAddXingming7;
	private EditText compititionMemberAddPhone7;
	private LinearLayout compititionMemberAddLL8;
	private EditText compititionMemberAddXingming8;
	private EditText compititionMemberAddPhone8;

	/**
	 * Picker icons, one per row; tapping one records its row in contact_param before opening the
	 * contact list.
	 */
	private ImageView compititionMemberAddPhone1IV;
	private ImageView compititionMemberAddPhone2IV;
	private ImageView compititionMemberAddPhone3IV;
	private ImageView compititionMemberAddPhone4IV;
	private ImageView compititionMemberAddPhone5IV;
	private ImageView compititionMemberAddPhone6IV;
	private ImageView compititionMemberAddPhone7IV;
	private ImageView compititionMemberAddPhone8IV;

	/**
	 * Shared by both requests and dismissed at the top of every message mHandler receives.
	 */
	private MyProgressDialog mProgress;
	private Context context;
	private String match_id;
	/**
	 * Replaced with a new window on each tap of the round field, so only the latest one is held
	 * here.
	 */
	private PopupWindow popWin;
	/**
	 * Set from the detail response only when its round text is an integer; otherwise it keeps its
	 * previous value, 0 at start.
	 */
	public int match_round;
	/**
	 * Keys "1" to "4" are seeded false in prepareView and submitBtn2 unboxes each of them, so a
	 * missing key would throw there. The map is public and the round popup is built with this
	 * activity.
	 */
	public Map<String, Boolean> roundMap;

	/**
	 * Number of visible guest rows, kept between 1 and 8. Rows are only shown or hidden at the
	 * tail, so this count tells which layout the next add or remove touches.
	 */
	private int optioncount = 1;

	/**
	 * 202 after the detail request starts, 215 after a submit starts. getBeanProperty reads it at
	 * parse time, so it picks the parser of whichever request was started last.
	 */
	private int msgWhat = 0;
	/**
	 * Stays "0" until a time checkbox is checked. Unchecking the box of the selected time resets
	 * it to "0".
	 */
	private String timevalue = "0";
	/**
	 * Row number "1" to "8" whose picker icon was tapped last; onActivityResult fills that row.
	 * While it is "0" no branch matches and a picked contact is dropped.
	 */
	private String contact_param = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_member_add);
		// Kept for the dialogs shown from listeners and from mHandler, where this refers to the
		// anonymous class.
		this.context = this;
		// Created before prepareView because requestData, called from there, passes it to the
		// thread.
		this.mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) this
				.findViewById(R.id.compititionMemberAddNavLayout);
		mNavLayout.setNavTitle("新增成员");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		// Registers this activity so the back arrow reaches handleLeftNavBtn.
		mNavLayout.setNavButtonClickListener(this);

		compititionMemberAddRound = (TextView) this
				.findViewById(R.id.compititionMemberAddRound);
		compititionMemberAddTime1 = (TextView) this
				.findViewById(R.id.compititionMemberAddTime1);
		compititionMemberAddTime2 = (TextView) this
				.findViewById(R.id.compititionMemberAddTime2);
		compititionMemberAddCheckBox1 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBox1);
		compititionMemberAddCheckBox2 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBox2);
		compititionMemberAddBtn2 = (Button) this
				.findViewById(R.id.compititionMemberAddBtn2);
		compititionMemberAddCheckBoxAdd = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd);
		compititionMemberAddCheckBoxAdd2 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd2);
		compititionMemberAddCheckBoxAdd3 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd3);
		compititionMemberAddCheckBoxAdd4 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd4);
		compititionMemberAddCheckBoxAdd5 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd5);
		compititionMemberAddCheckBoxAdd6 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd6);
		compititionMemberAddCheckBoxAdd7 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd7);
		compititionMemberAddCheckBoxAdd8 = (CheckBox) this
				.findViewById(R.id.compititionMemberAddCheckBoxAdd8);
		compititionMemberAddXingming1 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming1);
		compititionMemberAddPhone1 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone1);
		compititionMemberAddLL2 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL2);
		compititionMemberAddXingming2 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming2);
		compititionMemberAddPhone2 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone2);
		compititionMemberAddLL3 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL3);
		compititionMemberAddXingming3 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming3);
		compititionMemberAddPhone3 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone3);
		compititionMemberAddLL4 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL4);
		compititionMemberAddXingming4 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming4);
		compititionMemberAddPhone4 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone4);
		compititionMemberAddLL5 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL5);
		compititionMemberAddXingming5 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming5);
		compititionMemberAddPhone5 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone5);
		compititionMemberAddLL6 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL6);
		compititionMemberAddXingming6 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming6);
		compititionMemberAddPhone6 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone6);
		compititionMemberAddLL7 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL7);
		compititionMemberAddXingming7 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming7);
		compititionMemberAddPhone7 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone7);
		compititionMemberAddLL8 = (LinearLayout) this
				.findViewById(R.id.compititionMemberAddLL8);
		compititionMemberAddXingming8 = (EditText) this
				.findViewById(R.id.compititionMemberAddXingming8);
		compititionMemberAddPhone8 = (EditText) this
				.findViewById(R.id.compititionMemberAddPhone8);

		compititionMemberAddPhone1IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone1IV);
		compititionMemberAddPhone2IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone2IV);
		compititionMemberAddPhone3IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone3IV);
		compititionMemberAddPhone4IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone4IV);
		compititionMemberAddPhone5IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone5IV);
		compititionMemberAddPhone6IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone6IV);
		compititionMemberAddPhone7IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone7IV);
		compititionMemberAddPhone8IV = (ImageView) this
				.findViewById(R.id.compititionMemberAddPhone8IV);

		// Each icon stores its row number first, because onActivityResult receives only the
		// contact and not which icon asked for it.
		compititionMemberAddPhone1IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "1";
				turnContact();
			}
		});
		compititionMemberAddPhone2IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "2";
				turnContact();
			}
		});
		compititionMemberAddPhone3IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "3";
				turnContact();
			}
		});
		compititionMemberAddPhone4IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "4";
				turnContact();
			}
		});
		compititionMemberAddPhone5IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "5";
				turnContact();
			}
		});
		compititionMemberAddPhone6IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "6";
				turnContact();
			}
		});
		compititionMemberAddPhone7IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "7";
				turnContact();
			}
		});
		compititionMemberAddPhone8IV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				contact_param = "8";
				turnContact();
			}
		});

		// Read before requestData, which sends it as the id parameter; submitBtn2 later reuses it
		// as match_id.
		match_id = this.getIntent().getStringExtra("id");

		// All four rounds start unselected, so an untouched popup submits no round.
		roundMap = new HashMap<String, Boolean>();
		roundMap.put("1", false);
		roundMap.put("2", false);
		roundMap.put("3", false);
		roundMap.put("4", false);

		// Starts the detail fetch while the remaining listeners are still being wired; its reply
		// is handled later in mHandler case 202.
		requestData();

		compititionMemberAddCheckBox1
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking one box unchecks the other, so at most one time is selected.
						// That uncheck fires this listener pair again with isChecked false, which
						// resets timevalue only when that box held the selected time.
						if (isChecked) {
							timevalue = "1";
							compititionMemberAddCheckBox2.setChecked(false);
						} else if (timevalue.equals("1")) {
							timevalue = "0";
						}
					}
				});

		compititionMemberAddCheckBox2
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							timevalue = "2";
							compititionMemberAddCheckBox1.setChecked(false);
						} else if (timevalue.equals("2")) {
							timevalue = "0";
						}
					}
				});

		// Each tap builds and shows a fresh round popup.
		compititionMemberAddRound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				handlePopupView();
			}
		});

		// The sign-up is sent from this button.
		compititionMemberAddBtn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				submitBtn2();
			}
		});

		compititionMemberAddCheckBoxAdd
				.setOnClickListener(new OnClickListener() {
					// With optioncount n, rows 1 to n are shown, so the tap reveals row n+1; e.g.
					// at 3 it shows LL4 and the count becomes 4. At 8 nothing more is shown and a
					// dialog reports the limit.
					public void onClick(View v) {
						// 添加信息
						if (optioncount == 1) {
							compititionMemberAddLL2.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 2) {
							compititionMemberAddLL3.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 3) {
							compititionMemberAddLL4.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 4) {
							compititionMemberAddLL5.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 5) {
							compititionMemberAddLL6.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 6) {
							compititionMemberAddLL7.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 7) {
							compititionMemberAddLL8.setVisibility(View.VISIBLE);
							optioncount++;
						} else if (optioncount == 8) {
							CustomView.showDialog("最多只能添加8个选项！", context);
						}
					}
				});

		// Every minus box calls jian, which removes the last visible row rather than the row the
		// tapped box sits in.
		compititionMemberAddCheckBoxAdd2
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// 减少信息
						jian();
					}
				});
		compititionMemberAddCheckBoxAdd3
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						jian();
					}
				});
		compititionMemberAddCheckBoxAdd4
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						jian();
					}
				});
		compititionMemberAddCheckBoxAdd5
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						jian();
					}
				});
		compititionMemberAddCheckBoxAdd6
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						jian();
					}
				});
		compititionMemberAddCheckBoxAdd7
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						jian();
					}
				});
		compititionMemberAddCheckBoxAdd8
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						jian();
					}
				});

	}

	/**
	 * Hides the layout of the highest visible row and lowers optioncount; e.g. at 5 it hides LL5
	 * and leaves 4. At 1 no branch matches, so row 1 cannot be removed. Hidden rows keep their
	 * text, and submitBtn2 skips them by visibility, so a row shown again brings back what was
	 * typed.
	 */
	private void jian() {
		if (optioncount == 2) {
			compititionMemberAddLL2.setVisibility(View.GONE);
			optioncount--;
		} else if (optioncount == 3) {
			compititionMemberAddLL3.setVisibility(View.GONE);
			optioncount--;
		} else if (optioncount == 4) {
			compititionMemberAddLL4.setVisibility(View.GONE);
			optioncount--;
		} else if (optioncount == 5) {
			compititionMemberAddLL5.setVisibility(View.GONE);
			optioncount--;
		} else if (optioncount == 6) {
			compititionMemberAddLL6.setVisibility(View.GONE);
			optioncount--;
		} else if (optioncount == 7) {
			compititionMemberAddLL7.setVisibility(View.GONE);
			optioncount--;
		} else if (optioncount == 8) {
			compititionMemberAddLL8.setVisibility(View.GONE);
			optioncount--;
		}
	}

	/**
	 * Builds the sign-up from the selected rounds, the chosen time and each complete guest row,
	 * then posts it; nothing is sent when no row has both a name and a phone.
	 */
	private void submitBtn2() {
		// Starts with "0" and appends "n," for each selected round in order 1 to 4; with rounds 1
		// and 3 selected the parameter is "01,3,", and with none it stays "0".
		String selectRound = "0";
		if (roundMap.get("1")) {
			selectRound += "1,";
		}
		if (roundMap.get("2")) {
			selectRound += "2,";
		}
		if (roundMap.get("3")) {
			selectRound += "3,";
		}
		if (roundMap.get("4")) {
			selectRound += "4,";
		}
		// Filled in step, so index i of both arrays always belongs to the same row.
		JSONArray xingmingArray = new JSONArray();
		JSONArray phoneArray = new JSONArray();

		// Row 1 is checked without a visibility test. A row counts only when both name and phone
		// are non-empty, so a half-filled row is dropped without a message.
		if (compititionMemberAddXingming1.getText() != null
				&& !compititionMemberAddXingming1.getText().toString()
						.equals("")
				&& compititionMemberAddPhone1.getText() != null
				&& !compititionMemberAddPhone1.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming1.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone1.getText().toString());
		}
		// Rows 2 to 8 count only while their layout is visible, which leaves out text in rows
		// removed by jian.
		if (compititionMemberAddLL2.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming2.getText() != null
				&& !compititionMemberAddXingming2.getText().toString()
						.equals("")
				&& compititionMemberAddPhone2.getText() != null
				&& !compititionMemberAddPhone2.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming2.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone2.getText().toString());
		}
		if (compititionMemberAddLL3.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming3.getText() != null
				&& !compititionMemberAddXingming3.getText().toString()
						.equals("")
				&& compititionMemberAddPhone3.getText() != null
				&& !compititionMemberAddPhone3.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming3.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone3.getText().toString());
		}
		if (compititionMemberAddLL4.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming4.getText() != null
				&& !compititionMemberAddXingming4.getText().toString()
						.equals("")
				&& compititionMemberAddPhone4.getText() != null
				&& !compititionMemberAddPhone4.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming4.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone4.getText().toString());
		}
		if (compititionMemberAddLL5.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming5.getText() != null
				&& !compititionMemberAddXingming5.getText().toString()
						.equals("")
				&& compititionMemberAddPhone2.getText() != null
				&& !compititionMemberAddPhone5.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming5.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone5.getText().toString());
		}
		if (compititionMemberAddLL6.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming6.getText() != null
				&& !compititionMemberAddXingming6.getText().toString()
						.equals("")
				&& compititionMemberAddPhone2.getText() != null
				&& !compititionMemberAddPhone6.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming6.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone6.getText().toString());
		}
		if (compititionMemberAddLL7.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming7.getText() != null
				&& !compititionMemberAddXingming7.getText().toString()
						.equals("")
				&& compititionMemberAddPhone7.getText() != null
				&& !compititionMemberAddPhone7.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming7.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone7.getText().toString());
		}
		if (compititionMemberAddLL8.getVisibility() == View.VISIBLE
				&& compititionMemberAddXingming8.getText() != null
				&& !compititionMemberAddXingming8.getText().toString()
						.equals("")
				&& compititionMemberAddPhone8.getText() != null
				&& !compititionMemberAddPhone8.getText().toString().equals("")) {
			xingmingArray.put(compititionMemberAddXingming8.getText()
					.toString());
			phoneArray.put(compititionMemberAddPhone8.getText().toString());
		}

		// Every row is empty or half-filled: report it and send nothing.
		if (xingmingArray.length() == 0) {
			CustomView.showDialog("嘉宾姓名或电话不能为空！", context);
		} else {
			String url = "m=match&a=sign";
			// Set before the thread starts so getBeanProperty parses the reply as a plain BaseBean
			// and mHandler takes case 215.
			msgWhat = 215;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("match_id", match_id));
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList.add(new BasicNameValuePair("type", "2"));
			pairsList.add(new BasicNameValuePair("round", selectRound));
			// timevalue is "0" when neither time box is checked.
			pairsList.add(new BasicNameValuePair("time", timevalue));
			// Indices are packed, not row numbers: with rows 1 and 3 complete and row 2 empty, row
			// 3 is sent as real_name[1] and mobile_phone[1].
			for (int i = 0; i < xingmingArray.length(); i++) {
				try {
					String itemvalue = xingmingArray.getString(i);
					String itemvalue2 = phoneArray.getString(i);
					pairsList.add(new BasicNameValuePair("real_name[" + i + "]",
							itemvalue));
					pairsList.add(new BasicNameValuePair("mobile_phone[" + i
							+ "]", itemvalue2));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
					"post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	@Override
	public void handleLeftNavBtn() {
		this.finish();
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public BaseBean getBeanProperty(String string) {
		BaseBean baseBean = null;
		switch (msgWhat) {
		case 202:
			baseBean = CompititionDetailBean.parseCompititionDetailBean(string);
			break;
		default:
			baseBean = BaseBean.parseBaseBean(string);
			break;
		}
		return baseBean;
	}

	/**
	 * GET of the match details by match_id; msgWhat is set to 202 first so the reply is parsed as
	 * a CompititionDetailBean and handled by case 202.
	 */
	private void requestData() {
		String url = "m=match&a=show";
		msgWhat = 202;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", match_id));
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Handles both replies; the progress dialog is dismissed before branching, for every what
	 * value. A null obj shows the network message in both cases.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 202:
				// The cast holds because getBeanProperty chose the detail parser while msgWhat was
				// 202.
				CompititionDetailBean bean202 = (CompititionDetailBean) msg.obj;
				if (bean202 != null) {
					// Code 1 means success; any other code shows the server's msg instead of
					// updating the screen.
					if (Integer.valueOf(bean202.code).intValue() == 1) {
						// An empty or missing time hides its label and checkbox with INVISIBLE,
						// which keeps their space in the layout, and that time can then not be
						// picked.
						if (bean202.getTime_1() == null
								|| bean202.getTime_1().equals("")) {
							compititionMemberAddTime1
									.setVisibility(View.INVISIBLE);
							compititionMemberAddCheckBox1
									.setVisibility(View.INVISIBLE);
						}
						if (bean202.getTime_2() == null
								|| bean202.getTime_2().equals("")) {
							compititionMemberAddTime2
									.setVisibility(View.INVISIBLE);
							compititionMemberAddCheckBox2
									.setVisibility(View.INVISIBLE);
						}
						// Runs for both times, so a hidden label also receives its empty or null
						// value.
						compititionMemberAddTime1.setText(bean202.getTime_1());
						compititionMemberAddTime2.setText(bean202.getTime_2());
						// Non-integer round text leaves match_round unchanged.
						if (BaseUtils.isInteger(bean202.getMatch_round())) {
							match_round = Integer.parseInt(bean202
									.getMatch_round());
						}
					} else {
						CustomView.showDialog(bean202.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 215:
				BaseBean beanBase = (BaseBean) msg.obj;
				if (beanBase != null) {
					// Both outcomes show the server's message, and the screen stays open either
					// way.
					if (Integer.valueOf(beanBase.code).intValue() == 1) {
						CustomView.showDialog(beanBase.msg, context);
					} else {
						CustomView.showDialog(beanBase.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};

	/**
	 * Opens a new round picker under the round field, as wide as that field and 260 pixels tall,
	 * with a white background; the popup is given this activity.
	 */
	private void handlePopupView() {
		PopupRoundView popRoundView = new PopupRoundView(context, null, this);
		popRoundView.setBackgroundColor(getResources()
				.getColor(R.color.white));
		int width = compititionMemberAddRound.getMeasuredWidth();
		int height = compititionMemberAddRound.getMeasuredHeight();
		this.popWin = new PopupWindow(popRoundView, width, 260, false);
		// A background drawable together with setFocusable(true) lets the window close on the back
		// key or a touch outside it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		int[] location = new int[2];
		// Screen position of the field; adding its height to y puts the popup's top edge at the
		// field's bottom edge.
		compititionMemberAddRound.getLocationOnScreen(location);
		popWin.showAtLocation(compititionMemberAddRound, Gravity.NO_GRAVITY,
				location[0], location[1] + height);
	}

	/**
	 * Opens the contact picker with request code 9; the row to fill was already stored in
	 * contact_param by the icon's listener.
	 */
	private void turnContact() {
		Intent intent = new Intent();
		intent.setClass(context, ContactSelectActivity.class);
		startActivityForResult(intent, 9);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 999) {
			String phone = data.getStringExtra("phone");
			String username = data.getStringExtra("username");
			if (contact_param.equals("1")) {
				compititionMemberAddXingming1.setText(username);
				compititionMemberAddPhone1.setText(phone);
			} else if (contact_param.equals("2")) {
				compititionMemberAddXingming2.setText(username);
				compititionMemberAddPhone2.setText(phone);
			} else if (contact_param.equals("3")) {
				compititionMemberAddXingming3.setText(username);
				compititionMemberAddPhone3.setText(phone);
			} else if (contact_param.equals("4")) {
				compititionMemberAddXingming4.setText(username);
				compititionMemberAddPhone4.setText(phone);
			} else if (contact_param.equals("5")) {
				compititionMemberAddXingming5.setText(username);
				compititionMemberAddPhone5.setText(phone);
			} else if (contact_param.equals("6")) {
				compititionMemberAddXingming6.setText(username);
				compititionMemberAddPhone6.setText(phone);
			} else if (contact_param.equals("7")) {
				compititionMemberAddXingming7.setText(username);
				compititionMemberAddPhone7.setText(phone);
			} else if (contact_param.equals("8")) {
				compititionMemberAddXingming8.setText(username);
				compititionMemberAddPhone8.setText(phone);
			}
		}
	}
}

package gnnt.MEBS.TransactionManagement.zhyh;

public final class R {
public static final class xml{
        public static final int keyboard_trade=0x7f0e0001;
    }
public static final class styleable {
		public static final int[] AutoLayout_Layout = {
			0x7f03001a, 0x7f03001b
		};
		public static final int AutoLayout_Layout_layout_auto_baseheight = 0;
		public static final int AutoLayout_Layout_layout_auto_basewidth = 1;
		public static final int[] ClearableEditTextLayout = {
			0x7f030005, 0x7f030006, 0x7f030007, 0x7f030014
		};
		public static final int ClearableEditTextLayout_buttonHeight = 0;
		public static final int ClearableEditTextLayout_buttonWidth = 1;
		public static final int ClearableEditTextLayout_clearButton = 2;
		public static final int ClearableEditTextLayout_editId = 3;
		public static final int[] DragSortListView = {
			0x7f030008, 0x7f030009, 0x7f03000f, 0x7f030010,
			0x7f030011, 0x7f030012, 0x7f030013, 0x7f030017,
			0x7f030018, 0x7f030019, 0x7f030021, 0x7f03003b,
			0x7f03003c, 0x7f03003d, 0x7f030048, 0x7f030049,
			0x7f03004f, 0x7f030050
		};
		public static final int DragSortListView_click_remove_id = 0;
		public static final int DragSortListView_collapsed_height = 1;
		public static final int DragSortListView_drag_enabled = 2;
		public static final int DragSortListView_drag_handle_id = 3;
		public static final int DragSortListView_drag_scroll_start = 4;
		public static final int DragSortListView_drag_start_mode = 5;
		public static final int DragSortListView_drop_animation_duration = 6;
		public static final int DragSortListView_fling_handle_id = 7;
		public static final int DragSortListView_float_alpha = 8;
		public static final int DragSortListView_float_background_color = 9;
		public static final int DragSortListView_max_drag_scroll_speed = 10;
		public static final int DragSortListView_remove_animation_duration = 11;
		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_remove_mode = 13;
		public static final int DragSortListView_slide_shuffle_speed = 14;
		public static final int DragSortListView_sort_enabled = 15;
		public static final int DragSortListView_track_drag_sort = 16;
		public static final int DragSortListView_use_default_controller = 17;
		public static final int[] MetroLayout = {
			0x7f030022
		};
		public static final int MetroLayout_metro_divider = 0;
		public static final int[] PullToRefresh = {
			0x7f030027, 0x7f030028, 0x7f030029, 0x7f03002a,
			0x7f03002b, 0x7f03002c, 0x7f03002d, 0x7f03002e,
			0x7f03002f, 0x7f030030, 0x7f030031, 0x7f030032,
			0x7f030033, 0x7f030034, 0x7f030035, 0x7f030036,
			0x7f030037, 0x7f030038, 0x7f030039
		};
		public static final int PullToRefresh_ptrAdapterViewBackground = 0;
		public static final int PullToRefresh_ptrAnimationStyle = 1;
		public static final int PullToRefresh_ptrDrawable = 2;
		public static final int PullToRefresh_ptrDrawableBottom = 3;
		public static final int PullToRefresh_ptrDrawableEnd = 4;
		public static final int PullToRefresh_ptrDrawableStart = 5;
		public static final int PullToRefresh_ptrDrawableTop = 6;
		public static final int PullToRefresh_ptrHeaderBackground = 7;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
		public static final int PullToRefresh_ptrHeaderTextColor = 10;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
		public static final int PullToRefresh_ptrMode = 12;
		public static final int PullToRefresh_ptrOverScroll = 13;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
		public static final int PullToRefresh_ptrShowIndicator = 17;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
		public static final int[] QuotationView = {
			0x7f030000, 0x7f030004, 0x7f03000a, 0x7f03000b,
			0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f030020,
			0x7f030024, 0x7f030025, 0x7f030026, 0x7f03003a,
			0x7f030041, 0x7f030042, 0x7f030043, 0x7f03004c,
			0x7f030053, 0x7f030054, 0x7f030055, 0x7f030056
		};
		public static final int QuotationView_axisColor = 0;
		public static final int QuotationView_bottomHeight = 1;
		public static final int QuotationView_columnCount = 2;
		public static final int QuotationView_cursorWindowColor = 3;
		public static final int QuotationView_cursorWindowRadius = 4;
		public static final int QuotationView_cursorWindowTextColor = 5;
		public static final int QuotationView_cursorWindowTextSize = 6;
		public static final int QuotationView_leftWidth = 7;
		public static final int QuotationView_pointColor = 8;
		public static final int QuotationView_pointRadius = 9;
		public static final int QuotationView_priceColor = 10;
		public static final int QuotationView_quantityColor = 11;
		public static final int QuotationView_rightWidth = 12;
		public static final int QuotationView_rowCount = 13;
		public static final int QuotationView_rowHeight = 14;
		public static final int QuotationView_topHeight = 15;
		public static final int QuotationView_xTextColor = 16;
		public static final int QuotationView_xTextSize = 17;
		public static final int QuotationView_yTextColor = 18;
		public static final int QuotationView_yTextSize = 19;
	public static final int[] SlidingMenu = {
		0x7f030001, 0x7f030002, 0x7f030003, 0x7f030015,
		0x7f030016, 0x7f030023, 0x7f030044, 0x7f030045,
		0x7f030046, 0x7f030047, 0x7f03004d, 0x7f03004e,
		0x7f030051, 0x7f030052
	};
	public static final int SlidingMenu_behindOffset = 0;
	public static final int SlidingMenu_behindScrollScale = 1;
	public static final int SlidingMenu_behindWidth = 2;
	public static final int SlidingMenu_fadeDegree = 3;
	public static final int SlidingMenu_fadeEnabled = 4;
	public static final int SlidingMenu_mode = 5;
	public static final int SlidingMenu_selectorDrawable = 6;
	public static final int SlidingMenu_selectorEnabled = 7;
	public static final int SlidingMenu_shadowDrawable = 8;
	public static final int SlidingMenu_shadowWidth = 9;
	public static final int SlidingMenu_touchModeAbove = 10;
	public static final int SlidingMenu_touchModeBehind = 11;
	public static final int SlidingMenu_viewAbove = 12;
	public static final int SlidingMenu_viewBehind = 13;
	public static final int[] TitleBar = {
		0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f,
		0x7f03003e, 0x7f03003f, 0x7f030040, 0x7f03004a,
		0x7f03004b
	};
	public static final int TitleBar_leftButton = 0;
	public static final int TitleBar_leftButtonPadding = 1;
	public static final int TitleBar_leftText = 2;
	public static final int TitleBar_leftTextColor = 3;
	public static final int TitleBar_rightButton = 4;
	public static final int TitleBar_rightText = 5;
	public static final int TitleBar_rightTextColor = 6;
	public static final int TitleBar_titleText = 7;
	public static final int TitleBar_titleTextColor = 8;
};
public static final class style {
		public static final int AppBaseTheme=0x7f0c0001;
		public static final int AppTheme=0x7f0c0002;
        public static final int Dialog=0x7f0c0003;

        public static final int DialogAnimBottom=0x7f0c0004;
        
        public static final int NobackDialog=0x7f0c0006;
        
        public static final int mypopwindow_anim_style=0x7f0c000b;
        
        public static final int new_purchase_rbutton=0x7f0c000d;
        
        public static final int radiobuttonStyle=0x7f0c000f;
        
        public static final int tm_message_sys_dialog=0x7f0c0013;
        
        public static final int translucent=0x7f0c0014;
	};
public static final class string {
		public static final int action_settings=0x7f0b0018;
		
		public static final int app_name=0x7f0b0027;
    public static final int b_ableBalance=0x7f0b0028;
    public static final int b_ableOutBalance=0x7f0b0029;
    public static final int b_ableOutFund=0x7f0b002a;
    public static final int b_able_funds_no_value=0x7f0b002b;
    public static final int b_alert=0x7f0b002c;
    public static final int b_app_name=0x7f0b002d;
    public static final int b_balance_info=0x7f0b002e;
    public static final int b_balance_query=0x7f0b002f;
    public static final int b_bankAccount=0x7f0b0030;
    public static final int b_bankBalance=0x7f0b0031;
    public static final int b_bankPwd=0x7f0b0032;
    public static final int b_btnBack=0x7f0b0033;
    public static final int b_btnOK=0x7f0b0034;
    public static final int b_btnQuery=0x7f0b0035;
    public static final int b_btnReset=0x7f0b0036;
    public static final int b_cancel=0x7f0b0037;
    public static final int b_changePwd=0x7f0b0038;
    public static final int b_chgPwd=0x7f0b0039;
    public static final int b_chgpwdSuccess=0x7f0b003a;
    public static final int b_communicate_info=0x7f0b003b;
    public static final int b_confirmDialogNegativeBtnName=0x7f0b003c;
    public static final int b_confirmDialogPositiveBtnName=0x7f0b003d;
    public static final int b_confirmDialogTitle=0x7f0b003e;
    public static final int b_confirmpwd=0x7f0b003f;
    public static final int b_confirmpwd_hint=0x7f0b0040;
    public static final int b_confirmpwd_isnotpwd=0x7f0b0041;
    public static final int b_date_end_great_now=0x7f0b0042;
    public static final int b_date_start_great_end=0x7f0b0043;
    public static final int b_endXcurrent=0x7f0b0044;
    public static final int b_exitMessage=0x7f0b0045;
    public static final int b_frozenBalance=0x7f0b0046;
    public static final int b_fundPwd=0x7f0b0047;
    public static final int b_fundPwd_hint=0x7f0b0048;
    public static final int b_home=0x7f0b0049;
    public static final int b_illegalArgumentException=0x7f0b004a;
    public static final int b_inBank=0x7f0b004b;
    public static final int b_inFund=0x7f0b004c;
    public static final int b_inFund_hint=0x7f0b004d;
    public static final int b_inFund_warning=0x7f0b004e;
    public static final int b_inFundsConfirm=0x7f0b004f;
    public static final int b_inFundsSuccess=0x7f0b0050;
    public static final int b_marketBalance=0x7f0b0051;
    public static final int b_monery_greater_zero=0x7f0b0052;
    public static final int b_newpwd=0x7f0b0053;
    public static final int b_newpwd_hint=0x7f0b0054;
    public static final int b_notMatch=0x7f0b0055;
    public static final int b_notisEmpty=0x7f0b0056;
    public static final int b_ok=0x7f0b0057;
    public static final int b_oldpwd=0x7f0b0058;
    public static final int b_oldpwd_hint=0x7f0b0059;
    public static final int b_outBank=0x7f0b005a;
    public static final int b_outFund=0x7f0b005b;
    public static final int b_outFund_hint=0x7f0b005c;
    public static final int b_outFundsConfirm=0x7f0b005d;
    public static final int b_outFundsSuccess=0x7f0b005e;
    public static final int b_picter_noload=0x7f0b005f;
    public static final int b_please_select_bank=0x7f0b0060;
    public static final int b_pwdMin6=0x7f0b0061;
    public static final int b_serverException=0x7f0b0062;
    public static final int b_setPwd=0x7f0b0063;
    public static final int b_spinnerTitle=0x7f0b0064;
    public static final int b_spinnerbank=0x7f0b0065;
    public static final int b_startDend=0x7f0b0066;
    public static final int b_title_chgpwd=0x7f0b0067;
    public static final int b_title_infunds=0x7f0b0068;
    public static final int b_title_inout=0x7f0b0069;
    public static final int b_title_outfunds=0x7f0b006a;
    public static final int b_title_queryBalance=0x7f0b006b;
    public static final int b_to=0x7f0b006c;
    public static final int b_transfer_bank=0x7f0b006d;
    public static final int b_transfer_date=0x7f0b006e;
    public static final int b_transfer_market=0x7f0b006f;
    public static final int b_transfer_money=0x7f0b0070;
    public static final int b_transfer_note=0x7f0b0071;
    public static final int b_transfer_state=0x7f0b0072;
    public static final int b_transfer_type=0x7f0b0073;
    public static final int b_transfer_water=0x7f0b0074;
    public static final int b_txtWarning=0x7f0b0075;
    public static final int b_water_acct_query=0x7f0b0076;
    public static final int b_water_record_none=0x7f0b0077;
    public static final int b_zhi=0x7f0b0078;
    
    public static final int btnHttpTest=0x7f0b007b;
    public static final int btnRedirect=0x7f0b007c;
    public static final int btnReflect=0x7f0b007d;
    public static final int btnReq2Str=0x7f0b007e;
    public static final int btnStr2Rep=0x7f0b007f;
    public static final int btnTestBinary=0x7f0b0080;
    
    public static final int communicate_info=0x7f0b0083;
    
    
		public static final int hello_world=0x7f0b00a6;
		
		public static final int menu_settings=0x7f0b01c4;
    public static final int moreInfo=0x7f0b01c6;
    public static final int moreing=0x7f0b01c7;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f0b021f;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0b0220;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f0b0221;
		public static final int pull_to_refresh_pull_label=0x7f0b0222;
		public static final int pull_to_refresh_refreshing_label=0x7f0b0223;
		public static final int pull_to_refresh_release_label=0x7f0b0224;
    public static final int refreshInfo=0x7f0b0237;
    public static final int refreshing=0x7f0b0238;
    public static final int s_able_buy=0x7f0b024f;
    public static final int s_able_delivery_number_of_units=0x7f0b0250;
    public static final int s_able_sell=0x7f0b0251;
    public static final int s_add_self_selection=0x7f0b0252;
    public static final int s_additional_date=0x7f0b0253;
    public static final int s_additional_placement=0x7f0b0254;
    public static final int s_additional_price=0x7f0b0255;
    public static final int s_additional_sum=0x7f0b0256;
    public static final int s_address=0x7f0b0257;
    public static final int s_all=0x7f0b0258;
    public static final int s_all_commodity=0x7f0b0259;
    public static final int s_all_pending_qty=0x7f0b025a;
    public static final int s_all_purchase=0x7f0b025b;
    public static final int s_already_placement=0x7f0b025c;
    public static final int s_area_is_not_choose=0x7f0b025d;
    public static final int s_auto_choose_no=0x7f0b025e;
    public static final int s_auto_choose_no_alert=0x7f0b025f;
    public static final int s_balance_date=0x7f0b0260;
    public static final int s_balance_yesterday=0x7f0b0261;
    public static final int s_ballot_price=0x7f0b0262;
    public static final int s_ballot_sum=0x7f0b0263;
    public static final int s_ballot_time=0x7f0b0264;
    public static final int s_bill_date=0x7f0b0265;
    public static final int s_bill_date_x_current=0x7f0b0266;
    public static final int s_bill_lading_cost=0x7f0b0267;
    public static final int s_bill_loading_cancel_confirm=0x7f0b0268;
    public static final int s_bill_loading_cancel_success=0x7f0b0269;
    public static final int s_bill_loading_cost_statue0=0x7f0b026a;
    public static final int s_bill_loading_cost_statue1=0x7f0b026b;
    public static final int s_bill_loading_cost_statue2=0x7f0b026c;
    public static final int s_bill_loading_cost_statue3=0x7f0b026d;
    public static final int s_bill_loading_cost_statue4=0x7f0b026e;
    public static final int s_bill_loading_cost_statue5=0x7f0b026f;
    public static final int s_bill_loading_date_mh=0x7f0b0270;
    public static final int s_bill_loading_id=0x7f0b0271;
    public static final int s_bill_loading_id2=0x7f0b0272;
    public static final int s_bill_loading_statue0=0x7f0b0273;
    public static final int s_bill_loading_statue1=0x7f0b0274;
    public static final int s_bill_loading_statue2=0x7f0b0275;
    public static final int s_bill_loading_statue3=0x7f0b0276;
    public static final int s_bill_loading_statue4=0x7f0b0277;
    public static final int s_bill_loading_statue5=0x7f0b0278;
    public static final int s_bill_loading_statue6=0x7f0b0279;
    public static final int s_bill_loading_warning=0x7f0b027a;
    public static final int s_bill_register_success=0x7f0b027b;
    public static final int s_broadcast_title=0x7f0b027c;
    public static final int s_btn_add=0x7f0b027d;
    public static final int s_btn_add_num=0x7f0b027e;
    public static final int s_btn_choose_no_info=0x7f0b027f;
    public static final int s_btn_clear_history=0x7f0b0280;
    public static final int s_btn_del=0x7f0b0281;
    public static final int s_btn_delete=0x7f0b0282;
    public static final int s_btn_delivery_info=0x7f0b0283;
    public static final int s_btn_query=0x7f0b0284;
    public static final int s_btn_reset=0x7f0b0285;
    public static final int s_btn_submit=0x7f0b0286;
    public static final int s_btn_subtract_num=0x7f0b0287;
    public static final int s_buy=0x7f0b0288;
    public static final int s_buy_qty=0x7f0b0289;
    public static final int s_buy_time=0x7f0b028a;
    public static final int s_cancel=0x7f0b028b;
    public static final int s_cancel_delivery=0x7f0b028c;
    public static final int s_cancel_delivery_confirm=0x7f0b028d;
    public static final int s_cancel_delivery_success=0x7f0b028e;
    public static final int s_change_bill_confirm=0x7f0b028f;
    public static final int s_change_bill_loading_success=0x7f0b0290;
    public static final int s_change_traders=0x7f0b0291;
    public static final int s_charge_fees=0x7f0b0292;
    public static final int s_choose_area=0x7f0b0293;
    public static final int s_choose_no=0x7f0b0294;
    public static final int s_chose_auto_submit_confirm=0x7f0b0295;
    public static final int s_chose_is_exist=0x7f0b0296;
    public static final int s_chose_is_ok=0x7f0b0297;
    public static final int s_chose_submit_confirm=0x7f0b0298;
    public static final int s_chose_submit_confirm2=0x7f0b0299;
    public static final int s_chose_submit_ok=0x7f0b029a;
    public static final int s_close=0x7f0b029b;
    public static final int s_comm_type1=0x7f0b029c;
    public static final int s_comm_type2=0x7f0b029d;
    public static final int s_commodity=0x7f0b029e;
    public static final int s_commodity_code_mh=0x7f0b029f;
    public static final int s_commodity_issue_sum=0x7f0b02a0;
    public static final int s_commodity_name_mh=0x7f0b02a1;
    public static final int s_commodity_no=0x7f0b02a2;
    public static final int s_commodity_no_exist=0x7f0b02a3;
    public static final int s_commodity_purchase=0x7f0b02a4;
    public static final int s_commodity_state=0x7f0b02a5;
    public static final int s_commodity_statue0=0x7f0b02a6;
    public static final int s_commodity_statue1=0x7f0b02a7;
    public static final int s_commodity_statue2=0x7f0b02a8;
    public static final int s_confirm_dialog_title=0x7f0b02a9;
    public static final int s_confirm_is_empty=0x7f0b02aa;
    public static final int s_confirm_is_error=0x7f0b02ab;
    public static final int s_confirm_pwd_colon=0x7f0b02ac;
    public static final int s_cost_price=0x7f0b02ad;
    public static final int s_current_advisable=0x7f0b02ae;
    public static final int s_current_available=0x7f0b02af;
    public static final int s_current_can_trade_list=0x7f0b02b0;
    public static final int s_current_equities=0x7f0b02b1;
    public static final int s_current_is_not_to_date=0x7f0b02b2;
    public static final int s_current_user=0x7f0b02b3;
    public static final int s_customer_id=0x7f0b02b4;
    public static final int s_customer_name=0x7f0b02b5;
    public static final int s_data_empty=0x7f0b02b6;
    public static final int s_deal_warehouse=0x7f0b02b7;
    public static final int s_delete_self_selection=0x7f0b02b8;
    public static final int s_delivery_fee=0x7f0b02b9;
    public static final int s_delivery_number_of_units=0x7f0b02ba;
    public static final int s_delivery_number_of_units_zero=0x7f0b02bb;
    public static final int s_delivery_phone=0x7f0b02bc;
    public static final int s_delivery_qty_and_number_of_units=0x7f0b02bd;
    public static final int s_delivery_statue=0x7f0b02be;
    public static final int s_delivery_statue0=0x7f0b02bf;
    public static final int s_delivery_statue1=0x7f0b02c0;
    public static final int s_delivery_statue2=0x7f0b02c1;
    public static final int s_delivery_statue3=0x7f0b02c2;
    public static final int s_delivery_statue4=0x7f0b02c3;
    public static final int s_delivery_statue5=0x7f0b02c4;
    public static final int s_delivery_sum=0x7f0b02c5;
    public static final int s_dialog_code=0x7f0b02c6;
    public static final int s_dialog_confirm=0x7f0b02c7;
    public static final int s_dialog_confirm_buy=0x7f0b02c8;
    public static final int s_dialog_confirm_sell=0x7f0b02c9;
    public static final int s_dialog_name=0x7f0b02ca;
    public static final int s_dialog_no_trade_time=0x7f0b02cb;
    public static final int s_dialog_pending_buy_order_affirm=0x7f0b02cc;
    public static final int s_dialog_pending_qty_insufficient=0x7f0b02cd;
    public static final int s_dialog_pending_sell_order_affirm=0x7f0b02ce;
    public static final int s_dialog_pending_success=0x7f0b02cf;
    public static final int s_dialog_picking_affirm=0x7f0b02d0;
    public static final int s_dialog_picking_success=0x7f0b02d1;
    public static final int s_dialog_price=0x7f0b02d2;
    public static final int s_dialog_sum=0x7f0b02d3;
    public static final int s_dispatching_fee=0x7f0b02d4;
    public static final int s_end_less_than_current=0x7f0b02d5;
    public static final int s_end_no=0x7f0b02d6;
    public static final int s_et_error_balance_insufficient=0x7f0b02d7;
    public static final int s_et_error_correct_price=0x7f0b02d8;
    public static final int s_et_error_correct_price_spread=0x7f0b02d9;
    public static final int s_et_error_holding_not_sum=0x7f0b02da;
    public static final int s_et_error_select_commodity=0x7f0b02db;
    public static final int s_et_error_sum_very_much=0x7f0b02dc;
    public static final int s_et_error_sum_zero=0x7f0b02dd;
    public static final int s_et_purchase_sum_mh=0x7f0b02de;
    public static final int s_et_search_hint=0x7f0b02df;
    public static final int s_fee=0x7f0b02e0;
    public static final int s_frozen_fees=0x7f0b02e1;
    public static final int s_frozen_hk=0x7f0b02e2;
    public static final int s_highest=0x7f0b02e3;
    public static final int s_highest_qty=0x7f0b02e4;
    public static final int s_highest_quote_qty=0x7f0b02e5;
    public static final int s_hint_buy_price=0x7f0b02e6;
    public static final int s_hint_buy_quantity=0x7f0b02e7;
    public static final int s_hint_sell_price=0x7f0b02e8;
    public static final int s_hint_sell_quantity=0x7f0b02e9;
    public static final int s_holding_available=0x7f0b02ea;
    public static final int s_holding_commodity_no=0x7f0b02eb;
    public static final int s_holding_sum=0x7f0b02ec;
    public static final int s_holding_sum_and_mv=0x7f0b02ed;
    public static final int s_id_card=0x7f0b02ee;
    public static final int s_id_card_colon=0x7f0b02ef;
    public static final int s_insurance_fee=0x7f0b02f0;
    public static final int s_inventory=0x7f0b02f1;
    public static final int s_inventory_average=0x7f0b02f2;
    public static final int s_inventory_price=0x7f0b02f3;
    public static final int s_inventory_qty=0x7f0b02f4;
    public static final int s_inventory_qty2=0x7f0b02f5;
    public static final int s_inventory_sum=0x7f0b02f6;
    public static final int s_is_not_empty=0x7f0b02f7;
    public static final int s_is_not_history_data=0x7f0b02f8;
    public static final int s_issue_category1=0x7f0b02f9;
    public static final int s_issue_confirm=0x7f0b02fa;
    public static final int s_issue_end_date=0x7f0b02fb;
    public static final int s_issue_end_date_mh=0x7f0b02fc;
    public static final int s_issue_lose=0x7f0b02fd;
    public static final int s_issue_plan_id=0x7f0b02fe;
    public static final int s_issue_price=0x7f0b02ff;
    public static final int s_issue_price_mh=0x7f0b0300;
    public static final int s_issue_start_date=0x7f0b0301;
    public static final int s_issue_start_date_mh=0x7f0b0302;
    public static final int s_issue_success=0x7f0b0303;
    public static final int s_issue_sum=0x7f0b0304;
    public static final int s_issue_sum_mh=0x7f0b0305;
};
}

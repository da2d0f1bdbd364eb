// Stand-in for the content server's activation, licence, account-transfer and payment methods.
// Every one of them refuses or answers "unpaid", always: no reply here activates a device, moves an
// account, issues a licence, or completes a purchase, coin or gift-card operation.
package stub;

class LicenceEndpoints {

	static final String NO_ACTIVATION = "فعال سازی و ثبت نام در این نسخه آزمایشی ممکن نیست";
	static final String NO_PAYMENT = "پرداخت در این نسخه آزمایشی ممکن نیست";

	static void register(StubServer s) {
		// Activation by SMS: "0~message~number~body" is the app's "show message" branch (the other
		// branch would send an activation SMS).
		s.api("CreateCode", r -> "0~" + NO_ACTIVATION + "~-~-");
		// Account transfer and its help: "0~message" is a plain dialog.
		s.api("TrancAccount", r -> "0~" + NO_ACTIVATION);
		s.api("HelpChangeAccount", r -> "0~" + NO_ACTIVATION);
		// Serial change, activation code, licence check: never "1".
		s.api("ChangeSeryal", r -> "0");
		s.api("ChSeryal", r -> "0");
		s.api("Active", r -> "0~" + NO_ACTIVATION);
		s.api("LicCheck", r -> "0");
		s.api("AccessSait", r -> NO_ACTIVATION);
		s.api("LoginWeb", r -> NO_ACTIVATION);

		// Payment gateways, format "rows;ussd options###phone1;phone2", rows "text~image~bank~count~open"
		// split by "`": bank 77 leads to CBank3, which answers "0" ("service unavailable"); bank 10
		// is a USSD gateway whose eight options are the plans (CBank3 again), and its "_" in the
		// text adds the tracking choice that asks USSDMob.
		s.api("HowPay4", r -> NO_PAYMENT + "~his~77~0~0`آسان_پرداخت~ussd~10~0~0;"
				+ String.join("~", java.util.Arrays.copyOfRange(StubServer.find(s.table("texts"), 0, "plans"), 1, 9)) + "###-;-");
		s.api("CBank3", r -> "0");
		s.api("USSDMob", r -> NO_PAYMENT);
		s.api("ListBank", r -> "0");
		// The plan screen shows eight labels; its pay button never asks the server.
		s.api("ListBayingGiftCard", r -> String.join("~", s.table("texts").stream().filter(t -> t[0].equals("plans")).findFirst().map(t -> java.util.Arrays.copyOfRange(t, 1, 9)).orElse(new String[8])));
		s.api("ListBaying", r -> "0");
		s.api("ListBayingCoin", r -> "0");
		// Buying an app: an empty reply makes the app do nothing.
		s.api("BuySoft", r -> "");
		s.api("TajBuy", r -> NO_PAYMENT);
		s.api("TranCoin", r -> NO_PAYMENT);
		s.api("GiftCard", r -> "0~" + NO_PAYMENT);
		s.api("ChengeEToB2", r -> NO_PAYMENT);
		s.api("ChengeBToE2", r -> NO_PAYMENT);
		s.api("CoinURL", r -> "0");
		s.api("EmtyazV", r -> "امتیاز شما : 0");

		// The payment pages opened from the gateway list.
		StubServer.Api page = r -> "<html><body dir=\"rtl\"><p>" + NO_PAYMENT + "</p></body></html>";
		s.page("FishAdd.aspx", page);
		s.page("Tarakonesh.aspx", page);

		// The operator's hold on one device, in memory: "AdminHold?Seryal=..&Code=.." with -10
		// (subscription ended), -9 (server message), -11 (key error), -12 (banned), NOT (program
		// refused) or CHANGEIP~url~url; an empty Code lifts it. Nothing else here sets one. While it
		// holds, the home feed answers the code instead of the grid.
		java.util.Map<String, String> holds = new java.util.concurrent.ConcurrentHashMap<>();
		s.api("AdminHold", r -> {
			if (r.p("Code").isEmpty())
				holds.remove(r.serial());
			else
				holds.put(r.serial(), r.p("Code"));
			return "1";
		});
		StubServer.Api home = s.apis.get("coup25");
		s.api("CoUp25", r -> holds.containsKey(r.serial()) ? holds.get(r.serial()) : home.call(r));
	}
}

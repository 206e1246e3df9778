/*
 * Turns a calorie amount into text naming a food with roughly that much energy, followed by 相当.
 * getKCALText reads the mode string resource to choose a language table, then adds the suffix only
 * when the table produced non-empty text. The Japanese table is one descending chain of strict
 * greater-than tests, so the first threshold below the value decides the food. The English table
 * returns empty text for every value.
 */
package com.alvilia.iTraining;

import android.content.Context;

/**
 * Has only static methods and no fields, so callers use KCALlText.getKCALText directly and need no
 * instance.
 */
public class KCALlText {

	// 消費カロリーテキスト取得
	public static String getKCALText(float kcal_cnt,Context context) {
		String text = "";
		
		// Only a mode string exactly equal to "0" selects the Japanese table; any other value
		// selects the English one.
		if (context.getString(R.string.mode).equals("0")) {
			// Each test returns as soon as it is true, so the thresholds must stay in descending
			// order, or an entry placed too low would hide the entries after it. For example, 500
			// fails "> 500" but passes "> 490", giving 豚骨ラーメン, and exactly 1000 fails "> 1000" and
			// gives カツカレー.
			text = KCALlText.getKCAL_JP_Text(kcal_cnt);
		} else {
			// The English table ignores its argument, so in this branch text is always empty and
			// the method returns "".
			text = KCALlText.getKCAL_EN_Text(kcal_cnt);
		}
	
		// Empty text means no match, and it is returned without the suffix so callers never get 相当
		// on its own. This covers values of 1 or less (zero and negatives included), NaN, and
		// every value in English mode.
		if (text.equals(""))
			return "";
		
		// The food name gets 相当 ("equivalent to"), so 85.5 kcal gives "ハムカツ1枚相当".
		return text + "相当";
	}

	// 消費カロリーテキスト取得(日本語)
	private static String getKCAL_JP_Text(float i) {
		// 一番目マッチングを消費カロリー文字列とする
		
		if (i > 1000)
			return "和牛サーロインステーキ200g";
		else if (i > 980)
			return "カツカレー";
		else if (i > 830)
			return "和牛ロースステーキ200g";
		else if (i > 810)
			return "ビーフカレー";
		else if (i > 790)
			return "カツ丼";
		else if (i > 780)
			return "イタリアンハンバーグ";
		else if (i > 760)
			return "タイカレー";
		else if (i > 740)
			return "ポークカレー";
		else if (i > 730)
			return "カルボナーラ";
		else if (i > 720)
			return "シーフードカレー";
		else if (i > 690)
			return "豚肉と大根の煮込み";
		else if (i > 680)
			return "オムライス";
		else if (i > 670)
			return "うな丼";
		else if (i > 660)
			return "とんかつ1枚";
		else if (i > 640)
			return "親子丼";
		else if (i > 630)
			return "明太子パスタ";
		else if (i > 620)
			return "ポークシチュー";
		else if (i > 610)
			return "たらこパスタ";
		else if (i > 600)
			return "サーロインステーキ";
		else if (i > 590)
			return "メンチカツ2枚";
		else if (i > 570)
			return "中華丼";
		else if (i > 565)
			return "カニピラフ";
		else if (i > 560)
			return "エビピラフ";
		else if (i > 550)
			return "天ざるそば";
		else if (i > 540)
			return "焼きうどん";
		else if (i > 530)
			return "味噌ラーメン";
		else if (i > 525)
			return "マカロニグラタン";
		else if (i > 515)
			return "タンメン";
		else if (i > 510)
			return "ボンゴレ";
		else if (i > 500)
			return "ロースステーキ200g";
		else if (i > 490)
			return "豚骨ラーメン";
		else if (i > 480)
			return "鴨南蛮そば";
		else if (i > 470)
			return "ドライカレー";
		else if (i > 460)
			return "カレーうどん";
		else if (i > 455)
			return "回鍋肉";
		else if (i > 450)
			return "ラーメン";
		else if (i > 433)
			return "担々麺";
		else if (i > 430)
			return "力うどん";
		else if (i > 420)
			return "牛しゃぶしゃぶ";
		else if (i > 411)
			return "水炊き(鶏)";
		else if (i > 400)
			return "キムチ鍋";
		else if (i > 390)
			return "すき焼き";
		else if (i > 380)
			return "あんまん";
		else if (i > 370)
			return "きつねそば";
		else if (i > 360)
			return "そうめん";
		else if (i > 355)
			return "クリームあんみつ";
		else if (i > 350)
			return "ビーフストロガノフ";
		else if (i > 345)
			return "ポークソテー";
		else if (i > 339)
			return "プロセスチーズ100g";
		else if (i > 335)
			return "豚肉と揚げナス炒め";
		else if (i > 330)
			return "牡蠣フライ";
		else if (i > 320)
			return "おはぎ(小2個)";
		else if (i > 315)
			return "もんじゃ焼き";
		else if (i > 310)
			return "ピーマンの肉詰め3個";
		else if (i > 300)
			return "ごま大福";
		else if (i > 295)
			return "クリーム蜜豆";
		else if (i > 290)
			return "アボガド1個";
		else if (i > 280)
			return "ミネストローネ";
		else if (i > 270)
			return "ヒレステーキ200g";
		else if (i > 265)
			return "ショウガ焼き";
		else if (i > 260)
			return "ざるそば";
		else if (i > 255)
			return "イワシの煮付け";
		else if (i > 250)
			return "あんみつ";
		else if (i > 245)
			return "卵雑炊";
		else if (i > 240)
			return "揚げ出し豆腐1/2丁";
		else if (i > 232)
			return "チョコリング";
		else if (i > 230)
			return "アメリカンドッグ";
		else if (i > 228)
			return "がんもどき100g";
		else if (i > 220)
			return "エビチリ";
		else if (i > 215)
			return "エビグラタン";
		else if (i > 210)
			return "たい焼き";
		else if (i > 207)
			return "餃子5個";
		else if (i > 205)
			return "芋大福";
		else if (i > 200)
			return "ポテトサラダ";
		else if (i > 195)
			return "焼きおにぎり";
		else if (i > 190)
			return "しめ鯖";
		else if (i > 185)
			return "たこ焼き(小8個)";
		else if (i > 180)
			return "どら焼き(中)";
		else if (i > 178)
			return "バニラアイス";
		else if (i > 175)
			return "かしわもち";
		else if (i > 170)
			return "玄米茶碗1杯";
		else if (i > 165)
			return "サンマの塩焼き";
		else if (i > 160)
			return "ご飯茶碗1杯";
		else if (i > 155)
			return "おにぎり(鮭)";
		else if (i > 150)
			return "あんだんご";
		else if (i > 145)
			return "みたらしだんご";
		else if (i > 140)
			return "おにぎり(梅)";
		else if (i > 135)
			return "大福";
		else if (i > 134)
			return "牛乳200cc";
		else if (i > 132)
			return "ツナ缶1/2";
		else if (i > 131)
			return "ワイン180cc";
		else if (i > 130)
			return "茶碗蒸し";
		else if (i > 126)
			return "プチパンケーキ";
		else if (i > 120)
			return "目玉焼き";
		else if (i > 118)
			return "ブランデー50cc";
		else if (i > 115)
			return "カシューナッツ20g";
		else if (i > 110)
			return "芋ようかん1切れ";
		else if (i > 108)
			return "豆腐 1/2丁";
		else if (i > 105)
			return "マグロの刺身";
		else if (i > 100)
			return "ほうれん草のパター炒め";
		else if (i > 97)
			return "マヨネーズ大さじ1杯";
		else if (i > 95)
			return "カッパ巻き1本";
		else if (i > 92)
			return "フルーツ牛乳";
		else if (i > 90)
			return "アジの塩焼き";
		else if (i > 85)
			return "ハムカツ1枚";
		else if (i > 80)
			return "バナナ1本";
		else if (i > 78)
			return "コーンポタージュ";
		else if (i > 75)
			return "ぶどう(デラウェア)1房";
		else if (i > 71)
			return "ウィスキーシングル";
		else if (i > 70)
			return "アジの干物";
		else if (i > 66)
			return "脱脂乳200cc";
		else if (i > 65)
			return "キウイ1個";
		else if (i > 60)
			return "生ウニ(50g)";
		else if (i > 55)
			return "ほうれん草のソテー";
		else if (i > 53)
			return "かぼちゃの素揚げ50g";
		else if (i > 51)
			return "パイナップル100g";
		else if (i > 50)
			return "豚汁";
		else if (i > 48)
			return "ウォッカ20cc";
		else if (i > 46)
			return "揚げせんべい";
		else if (i > 45)
			return "甘エビの刺身";
		else if (i > 43)
			return "ミネストローネ";
		else if (i > 40)
			return "みかん1個";
		else if (i > 39)
			return "ロースハム1枚";
		else if (i > 38)
			return "塩せんべい10g";
		else if (i > 35)
			return "かぶの酢の物";
		else if (i > 33)
			return "マヨネーズ(小さじ)";
		else if (i > 30)
			return "コンソメスープ";
		else if (i > 28)
			return "鶏卵(M卵白)";
		else if (i > 25)
			return "あさりのすまし汁";
		else if (i > 20)
			return "芋ジャム(低糖)20g";
		else if (i > 19)
			return "ゆでコーン20g";
		else if (i > 18)
			return "生ハム(小)2枚";
		else if (i > 16)
			return "うずら卵１個";
		else if (i > 15)
			return "かぶの漬け物";
		else if (i > 14)
			return "セロリ1本";
		else if (i > 13)
			return "おくら　花鰹";
		else if (i > 12)
			return "ピーマン素焼き2個";
		else if (i > 11)
			return "海苔の佃煮10g";
		else if (i > 10)
			return "キャベツ1枚";
		else if (i > 9)
			return "大根50g";
		else if (i > 8)
			return "カイワレ大根1パック";
		else if (i > 6)
			return "レタス1枚";
		else if (i > 3)
			return "トマト2切れ";
		else if (i > 2)
			return "梅干し(中)1個";
		else if (i > 1)
			return "わかめのすまし汁";

		// Reached only when every strict test failed: values of 1 or less, or NaN, because every
		// comparison with NaN is false. Exactly 1 therefore also ends here, since the last test is
		// "> 1".
		return "";
	}

	// 消費カロリーテキスト取得(英語)
	private static String getKCAL_EN_Text(float i) {
		// Returns empty text for any input, which getKCALText passes on as "" with no suffix.
		return "";
	}

}

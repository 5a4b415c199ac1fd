class LayOutRec {

	// コンストラクタ
	public LayOutRec() {
		// One record of Layout.txt. The fields a record kind does not use stay null or 0; szTip
		// stays null for a button without a tip.
	}

	public String	szName;
	public String	szImg1;
	public String	szImg2;
	public String	szImg3;
	public String	szTip;
	public int		x;
	public int		y;
	public int		w;
	public int		h;
	public int		tx;
	public int		ty;
	public int		tw;
	public int		th;
	public int		r;
	public int		g;
	public int		b;
}

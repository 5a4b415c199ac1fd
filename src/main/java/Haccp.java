/*
 * Runs the whole search program as one fixed-size Swing frame. It changes screen by clearing the
 * content pane and calling one of the setComponents builders. Each builder puts an image-backed
 * JLabel over the frame and adds buttons placed from layout records. main reads the system kind
 * and data path from SystemInfo.txt and the command line, then builds the frame, and a one-shot
 * Timer later closes the startup window and shows the top menu. The bit flags in nScrNo record
 * which screens led to the current one, so each RETURN handler clears its own bit and picks the
 * previous builder from the bits left. The selected key numbers, the key and layout data and the
 * per-file column settings in vt are shared by every screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * メイン画面クラス;
 *      外部ファイルの読み込み、編集、保存等結合検索システムの中心画面
 */

public class Haccp extends JFrame 
{
    /** 画面幅サイズを1024にする */
    static int SCREEN_X      = 1024;
    /** 画面高さサイズを768にする */
    static int SCREEN_Y           = 768;

    /** 標準のフォントサイズを18     */
    static int FONT_SIZE     = 18;

    /** データ保存先のパス */
    private static String DATA_PATH = new String();
 
    /** システム利用している画面No    *  0:初期画面         *
                                      *  1:選択メニュー画面 *
                                      *  2:区分セレクト画面 *
                                      *  4:説明文画面       *
                                      *  8:個票画面         *
                                      * 16:メンテ画面       *
                                      * 32:詳細表示画面     */
    private int nScrNo;
    /**
     * Vertical scroll offset of the list table, saved just before the detail screen opens.
     * redispList restores it together with nSelBk and then sets both to -1. Callers set -1
     * themselves to mean that there is nothing to restore.
     */
    private int nPageBk;
    /**
     * Table row that was selected when the detail screen opened; the partner of nPageBk, with -1
     * meaning no row to reselect.
     */
    private int nSelBk;

    /** 選択されている第一キー No */
    private int  nKey1No;
    /** 選択されている第二キー No */
    private int  nKey2No;
    /** 選択されている第三キー No */
    private int  nKey3No;

   /**
    * Key numbers saved by ExpMouseClicked before it jumps from the explanation text to a list, so
    * the list screen's RETURN can put the explanation screen's keys back.
    */
   private int nKey1NoBk;
   private int nKey2NoBk;
   private int nKey3NoBk;

    /** キー情報の入っているクラス                          */
    private KeyData  Keys;
    /** リスト情報の入っているクラス                        */
    private ListData Lists;

    /**
     * Full path of the record text file chosen in the list, built as DATA_PATH + the row's
     * last-column value + .txt. It is checked to exist before the detail screen is built from it.
     */
    private String szSelFName;
    /**
     * URL of the deepest selected key level that has a non-empty one. redispList overwrites it
     * level by level, so a third-level URL replaces a second-level one.
     */
    private String szSelURL;

    /** システムの種類                                                   *
     *    1:冷凍食品  2:食肉  3:冷凍食品編  4:食肉編                      */
    private static int nKind;

    /**
     * Full-screen background label of the current screen; every builder replaces it, and all other
     * controls are added to it rather than to the content pane.
     */
    JLabel jBack;
    /** 個票画面のテーブルの定義          */
    private JTable      jTable;
    /** 個票画面に固定スクロール用リスト  */
    private JList       jList;
    /** 個票画面テーブル用スクロールパネル */
    JScrollPane         jScrollPane;
    private JTree       jTree;
    /** いくつ目のカラムがソートされているか？(正：昇順、負：降順) */
    private int nSort;
    /** 詳細表示画面用の倍率ラジオボタンの取得場所 */
    private JRadioButton jRadio[];

    /** 詳細表示画面用のURL設定         */
    private JTextField jTextField;   
    /** 選択画面の選択マスの格納場所  */
    private JComboBox  jCombo[];
    /** 詳細表示パネル              */
    private DrawPanel  dpPanel;

    /**
     * Explanation-text panel; it also maps click points to keys through getKeyAtPoint, and the
     * explanation screen's PRINT button prints it directly.
     */
    private ExpPanel   expPanel;     
    /** メンテ画面・区分選択画面の右側スクロールパネル */
    private JScrollPane jScrollPaneS;
    /** メンテ画面の右側のList        */
    private JList       jListS;

    /** 汎用ボタン設定                */
    private DrawButton dButton[];

    /**
     * Layout records looked up by name. Each screen reads its background image, colours and button
     * records from here, and setComponentsTop reloads it from Layout.txt on every visit to the top
     * menu.
     */
    static LayOut Lys;
    /**
     * Startup window showing the splash image until TimerSub hides and disposes of it.
     */
    static RollImage ri;


    /** Listに入れるためのデータ線形リスト   */
    private Vector vc;
    /** jListS に入れるためのデータ線形群    */
    private Vector vcS;

    /**
     * Corner label above the row header showing the key column's name; clicking it sorts by that
     * column.
     */
    private JLabel jl;

    /** リスト画面用ヘッダーサイズ一覧データ */
    private Vector vt;
    /** 個票画面ヘッダーのドラッグ状態 */
    int nMouse;

    /** 区分選択画面の左側ツリービュー格納場所 */
    private JTree  jTree1;
    /** 区分選択画面の右側ツリービュー格納場所 */
    private JTree jTree2;

    /** 「戻る」ボタン使用の時のオープン済みツリー件数を格納 */
    private int TreeNum;
    /** どこのノードまでがオープンされたか？を覚えておく配列 */
    private boolean expTree[];
    /** どこが選択されているか覚えておく変数                */
    private int     selTree;

    /** 画面的な初期化処理部 */
    public Haccp() 
    {
        // initComponents runs first because it sets the null layout that all later setBounds calls
        // depend on.
        initComponents();

        setTitle("ＨＡＣＣＰ情報総合検索システム");

        // Column order, width and sort settings per list file; created once here so they last for
        // the whole session across screen rebuilds.
        vt = new Vector();

        // Both data files are read from DATA_PATH, so main must set the path before the frame is
        // constructed.
        Keys = new KeyData(DATA_PATH + "KeyDataFile.txt");
        Lys  = new LayOut (DATA_PATH + "Layout.txt"     );
        // -1 marks the splash phase; TimerSub does its work only while the value is still -1.
        nScrNo = -1;

        szSelFName = "";

        // The STARTUP_BACK record must exist, since its image name and size are read without a
        // null check.
        String str = DATA_PATH + Lys.FindRec("STARTUP_BACK").szImg1;
        Image iLogo =  getToolkit().getImage(str);
        ri = new RollImage( this, iLogo,
                Lys.FindRec("STARTUP_BACK").w, Lys.FindRec("STARTUP_BACK").h );
        ri.show();

        // One-shot timer. Because repeats are turned off, only the 60000 ms initial delay matters,
        // so the splash stays up for one minute before the menu appears; the 5000 ms period has no
        // effect.
        Timer timer = new Timer( 5000,
                                new ActionListener() 
                                {
                                    public void actionPerformed(ActionEvent e) 
                                    {
                                        TimerSub(e);
                                    }
                                } );
        timer.setInitialDelay( 60000 );
        timer.setRepeats(false);
        timer.start();
    }

    /** メイン画面のタイマー処理 */
    public void TimerSub(ActionEvent e) 
    {
        // Returns without doing anything once nScrNo has left -1, that is, after the menu has
        // already been shown.
        if( nScrNo != -1 )
        {
            return;
        }
        ri.setVisible(false);
        ri.dispose();
        nScrNo = 0;
        // The top screen is built before show, so the frame appears with its content and its final
        // size, which setComponentsTop sets.
        setComponentsTop();
        this.show();
    }

    /* ＨＴＭＬを画像にして表示する画面部の初期化処理 */
    private void setComponentsDisp() 
    {
        // Builds the detail screen (bit 32). A DrawPanel renders the file named by szSelFName
        // inside a scroll pane, with a zoom radio group, a URL field, section jump buttons and
        // command buttons around it. szSelFName must be set before this is called, because the
        // panel is created from it.
        String str;
        str = DATA_PATH + Lys.FindRec("BKDSP_BACK").szImg1;
        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);

        // One 20-slot array holds the jump buttons for BKDSP_PICT1 through BKDSP_PICT(nList+1),
        // followed by GO, PUBMED, RETURN, PRINT and MENU.
        dButton = new DrawButton[20];

        // The frame size was set by setComponentsTop, so the controls row sits 112 px (90 + 22)
        // above the bottom. With a height of 768 it is at y = 656.
        Dimension size = getSize();

        // Grouping the three radios makes them exclusive, so exactly one zoom level is selected,
        // starting at 100%.
        ButtonGroup bg = new ButtonGroup();

        jRadio = new JRadioButton[3];
        jRadio[0] = new JRadioButton("75%");
        jRadio[0].setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );
        jRadio[0].setForeground(Color.black);
        jRadio[0].setBackground(Color.white);
        jRadio[0].setOpaque(false);
        bg.add( jRadio[0] );

        jRadio[1] = new JRadioButton("100%", true);
        jRadio[1].setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );
        jRadio[1].setForeground(Color.black);
        jRadio[1].setBackground(Color.white);
        jRadio[1].setOpaque(false);
        bg.add( jRadio[1] );

        jRadio[2] = new JRadioButton("125%");
        jRadio[2].setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );
        jRadio[2].setForeground(Color.black);
        jRadio[2].setBackground(Color.white);
        jRadio[2].setOpaque(false);
        bg.add( jRadio[2] );


        jBack.add(jRadio[0]);
        jRadio[0].setBounds(120, size.height - 90 - 22, 60, 20);
        jBack.add(jRadio[1]);
        jRadio[1].setBounds(180, size.height - 90 - 22, 70, 20);
        jBack.add(jRadio[2]);
        jRadio[2].setBounds(250, size.height - 90 - 22, 70, 20);

        // All three radios share one handler, which tells them apart by comparing the event
        // source.
        jRadio[0].addItemListener(
                                new java.awt.event.ItemListener() 
                                {
                                    public void itemStateChanged(java.awt.event.ItemEvent evt) 
                                    {
                                        chkBoxsItemActionPerformed(evt);
                                    }
                                } ) ;
        jRadio[1].addItemListener(
                                new java.awt.event.ItemListener() 
                                {
                                    public void itemStateChanged(java.awt.event.ItemEvent evt) 
                                    {
                                        chkBoxsItemActionPerformed(evt);
                                    }
                                } ) ;
        jRadio[2].addItemListener(
                                new java.awt.event.ItemListener() 
                                {
                                    public void itemStateChanged(java.awt.event.ItemEvent evt) 
                                    {
                                        chkBoxsItemActionPerformed(evt);
                                    }
                                } ) ;

        JLabel label = new JLabel("表示倍率");
        label.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );
        label.setForeground(Color.black);

        jBack.add(label);
        label.setBounds(30, size.height - 90 - 22, 80, 20);

        label = new JLabel("URL:");
        label.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );
        label.setForeground(Color.black);

        jBack.add(label);
        label.setBounds(330, size.height - 90 - 22, 50, 20);

        jTextField = new JTextField();
        jTextField.setBackground(Color.white);
        jTextField.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );
        jTextField.setForeground(Color.black);
 
        jBack.add(jTextField);
        jTextField.setBounds(380, size.height - 90 - 22, 440, 20);

        // The panel is built from the chosen file and the data directory. Its drawn size, section
        // count nList, URL and PubMed address are read from it below.
        dpPanel = new DrawPanel( szSelFName,DATA_PATH );
        dpPanel.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE - 1 ) );

        // The panel colour comes from the BKDSP_AREABK record, with white as the fallback when the
        // record is absent.
        LayOutRec rec = Lys.FindRec("BKDSP_AREABK");

        if( rec != null )
        {
            dpPanel.setBackground(new Color(rec.r, rec.g, rec.b));
        }
        else
        {
            dpPanel.setBackground(Color.white);
        }
        dpPanel.setForeground(Color.black);

        jBack.add(dpPanel);

        dpPanel.setBounds(30, 160, SCREEN_X - 70, SCREEN_Y - 280);

        // The URL field is pre-filled from the loaded document, and GO later opens whatever text
        // the user leaves in it.
        jTextField.setText( dpPanel.getURL() );

        // The panel's drawn extent becomes its preferred size, so the scroll bars cover the whole
        // document.
        int nc, nd;
        nc = dpPanel.getHeightArea();
        nd = dpPanel.getWidthArea();

        jScrollPane = new JScrollPane();
        jScrollPane.setBounds(20, 138, SCREEN_X - 50, SCREEN_Y - 280);
        jBack.add(jScrollPane);

        jScrollPane.setViewportView(dpPanel);

        dpPanel.setPreferredSize(new Dimension(nd, nc));
        dpPanel.setSize(nd, nc);

        // One scroll step equals one font size, which is 18 px by default.
        jScrollPane.getVerticalScrollBar().setUnitIncrement( FONT_SIZE ); 
        jScrollPane.getHorizontalScrollBar().setUnitIncrement( FONT_SIZE );
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);  
        jScrollPane.requestDefaultFocus();

        int i, j;

        // i counts the buttons actually created while j walks the section numbers, so a missing
        // BKDSP_PICT record leaves no hole in dButton.
        i = 0;
        // Tries nList + 1 records, BKDSP_PICT1 upward. Each button's command is its zero-based
        // section index j, which dspButtonClicked turns into a scroll position.
        for( j = 0; j < (dpPanel.nList + 1); ++j )
        {
            rec = Lys.FindRec("BKDSP_PICT" + Integer.toString(j + 1));

            if( rec == null )
            {
                continue;
            }
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);
            dButton[ i ].setActionCommand(Integer.toString(j));
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                dspButtonClicked(evt);
                                            }
                                        } );
            // Right-aligns the jump buttons above the text area. With nList = 3, rec.w = 40 and
            // SCREEN_X = 1024, button 0 goes at 1024 - 40 - 4 × 40 = 824 and each later one 40 px
            // further right.
            dButton[i].setBounds(SCREEN_X - 40 - ( (dpPanel.nList - i) + 1) * rec.w,
                            160 - rec.h - 22, rec.w, rec.h);

            ++i;

        }

        // The command buttons below get their geometry only from the record handed to DrawButton;
        // this method positions only the PICT buttons.
        rec = Lys.FindRec("BKDSP_GO");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("GO");
            dButton[i].addMouseListener(
                                new java.awt.event.MouseAdapter() 
                                {
                                    public void mouseClicked(java.awt.event.MouseEvent evt) 
                                    {
                                        dspButtonClicked(evt);
                                    }
                                } );
            ++i;

        }

        rec = Lys.FindRec("BKDSP_PUBMED");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("PUBMED");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                dspButtonClicked(evt);
                                            }
                                        } );
            if( dpPanel.getPUB() == "" )
            {
                dButton[ i ].disable();
            }

            ++i;

        }

        rec = Lys.FindRec("BKDSP_RETURN");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("RETURN");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                             public void mouseClicked(java.awt.event.MouseEvent evt) 
                                             {
                                                 dspButtonClicked(evt);
                                             }
                                        } );
            ++i;

        }

        rec = Lys.FindRec("BKDSP_PRINT");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("PRINT");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                             public void mouseClicked(java.awt.event.MouseEvent evt) 
                                             {
                                                 dspButtonClicked(evt);
                                             }
                                        } );
            ++i;

        }


        rec = Lys.FindRec("BKDSP_MENU");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("MENU");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                dspButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

    }

    /** 画像表示部のふぁんくしょんボタン                       */
    public void dspButtonClicked(MouseEvent evt) 
    {
        // Dispatches on the clicked button's command string. A click for which isClicked reports
        // false is ignored; every button handler in this class uses the same gate.
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();

        if( bt.isClicked() == false )
        {
            return;
        }

        // MENU sets nScrNo to 0, dropping every flag, so RETURN chains start again from the top
        // menu.
        if( bt.szCmd.compareTo("MENU") == 0 )
        {
            this.getContentPane().removeAll();
            nScrNo = 0;
            setComponentsTop();
        }
        else if( bt.szCmd.compareTo("PRINT") == 0 )
        {
            // AWT returns a null print job when the print dialog is cancelled, and then nothing is
            // printed.
            PrintJob pr = getToolkit().getPrintJob(this,"Test",null);

            if( pr == null )
            {
                return;
            }
            dpPanel.printDoc(pr);
            pr.end();
            return;
        }
        else if( bt.szCmd.compareTo("RETURN") == 0 )
        {
            this.getContentPane().removeAll();
            // Clearing bit 32 keeps the list flags. setComponentsList then reselects the saved row
            // and scroll offset through nSelBk and nPageBk.
            nScrNo &= ~32;
            setComponentsList();
            return;
        }
        else if( bt.szCmd.compareTo("GO") == 0 )
        {
            // With an empty URL field there is nothing to open.
            if( jTextField.getText().compareTo("") == 0 )
            {
                return;
            }

            // Opens the typed address through OpenHtml with the same false flag that PUBMED uses;
            // the top menu's local pages pass true.
            new OpenHtml( jTextField.getText(), false );

        }
        else if( bt.szCmd.compareTo("PUBMED") == 0 )
        {
            new OpenHtml( dpPanel.getPUB(), false );
        }
        else
        {
            // Any other command is a section index from a PICT button. The panel's offset for that
            // section becomes the vertical scroll value; for example, command "2" scrolls to
            // dpPanel.getPos(2).
            int nn;

            nn = dpPanel.getPos( Integer.parseInt( bt.szCmd ));

            jScrollPane.getVerticalScrollBar().setValue(nn);
        }

    }

    /** 詳細表示画面の倍率制御部               */
    public void chkBoxsItemActionPerformed(ItemEvent evt) 
    {
        // Maps the radio source to a percentage scale.
        if( evt.getSource() == jRadio[0])
        {
            dpPanel.setScale( 75.0 );
        }
        if( evt.getSource() == jRadio[1])
        {
            dpPanel.setScale( 100.0 );
        }
        if( evt.getSource() == jRadio[2])
        {
            dpPanel.setScale( 125.0 );
        }

        // The panel's size changes with the scale, so its area is read again. revalidate makes the
        // scroll pane take up the new preferred size.
        dpPanel.setPreferredSize(new Dimension(dpPanel.getWidthArea(), dpPanel.getHeightArea()));
        dpPanel.revalidate();

    }

    /** 個票一覧とリスト表示した時の初期化処理部分 */
    private void setComponentsList() 
    {
        // Builds the list screen (bit 8). nScrNo exactly 8 means the full list opened from the top
        // menu: it uses the BKTBL background, has no combos or REFER, and loads AllList.csv. Any
        // other value means a list reached from a key selection, with three cascading combos
        // filled from nKey1No to nKey3No.
        String str;
        LayOutRec rec;
        
        if( nScrNo != 8 )
        {
            str = DATA_PATH + Lys.FindRec("KHDSP_BACK").szImg1;
        }
        else
        {
            str = DATA_PATH + Lys.FindRec("BKTBL_BACK").szImg1;
        }

        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);

        // Nine slots are enough for REFER, EST, BUNDISP, DEFAULT, RETURN, PRINT, CSV and MENU.
        dButton = new DrawButton[9];

        setFont( new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );

        // The combo colour comes from KHDSP_COMBBK, with white when that record is absent.
        rec = Lys.FindRec("KHDSP_COMBBK");

        if( nScrNo != 8 )
        {
            jCombo = new JComboBox[3];

            for( int i = 0; i < 3; ++i )
            {

                jCombo[i] = new JComboBox();
                if( rec != null )
                {
                    jCombo[i].setBackground(new Color(rec.r, rec.g, rec.b));
                }
                else
                {
                    jCombo[i].setBackground(Color.white);
                }
                jCombo[i].setForeground(Color.black);
                jCombo[i].setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );

                jBack.add(jCombo[i]);
                jCombo[i].setBounds(20 + (280 + 10) * i, 113, 280 , 30);
            }

            // Reset here; redispList fills it again from the selected keys.
            szSelURL = "";
            // A key row whose second and third parts are 0 is a top-level category. Those rows
            // fill the first combo, and the one matching nKey1No is preselected.
            for( int i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
                {
                    jCombo[0].addItem( Keys.getTitle(i) );
                    if( Keys.getKey(i, 0) == nKey1No )
                    {
                        jCombo[0].setSelectedItem( Keys.getTitle(i) );
                    }
                }
            }

            jCombo[0].revalidate();

            // The second combo takes the rows under nKey1No that have a non-zero second part and a
            // zero third part.
            for( int i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey(i, 0) == nKey1No && 
                        Keys.getKey(i, 1) != 0 && Keys.getKey(i, 2) == 0)
                {
                    jCombo[1].addItem( Keys.getTitle(i) );
                    if( Keys.getKey(i, 1) == nKey2No )
                    {
                        jCombo[1].setSelectedItem( Keys.getTitle(i) );
                    }
                }
            }

            int nn;
            nn = 0;
            // The third combo takes the rows under nKey1No and nKey2No with a non-zero third part.
            // nn counts them so the combo can be hidden when the second level has no children.
            for( int i = 0; i < Keys.nCnt ; ++i )
            {

                if( Keys.getKey(i, 0) == nKey1No && 
                        Keys.getKey(i, 1) == nKey2No && Keys.getKey(i, 2) != 0)
                {
                    jCombo[2].addItem( Keys.getTitle(i) );
                    if( Keys.getKey(i, 2) == nKey3No )
                    {
                        jCombo[2].setSelectedItem( Keys.getTitle(i) );
                    }
                    ++nn;
                }
            }

            if( nn == 0 )
            {
                jCombo[2].setVisible(false);
            }
            // Listeners are attached only after filling, so the addItem and setSelectedItem calls
            // above do not run choiseItemStateChanged.
            for( int i = 0; i < 3; ++i )
            {
                jCombo[i].addItemListener( new ItemListener() 
                                {
                                    public void itemStateChanged(java.awt.event.ItemEvent evt) 
                                    {
                                        choiseItemStateChanged(evt);
                                    }
                                 } );
            }
        }

        // A fresh ListData is made on every build. redispList loads the file into it and reapplies
        // any column settings saved in vt.
        Lists = new ListData();

        redispList();

        int i;

        // i counts only the buttons that were created, so records missing from the layout leave no
        // gaps.
        i = 0;

        // REFER exists only in the keyed list, where it reloads the table after the combos change.
        if( nScrNo != 8 )
        {
            rec = Lys.FindRec("KHDSP_REFER");
            if( rec != null )
            {
                dButton[i] = new DrawButton(DATA_PATH,rec);
                jBack.add(dButton[i]);

                dButton[i].setActionCommand("REFER");
                dButton[i].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
                ++i;
            }
        }

        rec = Lys.FindRec("KHDSP_EST");

        if( rec != null )
        {
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("EST");
            dButton[i].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHDSP_BUNDISP");

        if( rec != null )
        {
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("BUNDISP");
            dButton[i].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHDSP_DEFAULT");

        if( rec != null )
        {

            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("DEFAULT");
            dButton[i].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHDSP_RETURN");

        if( rec != null )
        {
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("RETURN");
            dButton[i].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHDSP_PRINT");

        if( rec != null )
        {
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("PRINT");
            dButton[i].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHDSP_CSV");

        if( rec != null )
        {
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("CSV");
            dButton[i].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHDSP_MENU");

        if( rec != null )
        {
            dButton[i] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[i]);

            dButton[i].setActionCommand("MENU");
            dButton[i].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                listButtonClicked(evt);
                                            }
                                         } );
            ++i;
        }

    }

    /** 個票一覧のふぁんくしょんボタン */
    public void listButtonClicked(MouseEvent evt) 
    {
        // Handles the list screen's buttons. DEFAULT is handled on its own. Every other command
        // first saves the current column widths into vt through setHeaderSize, so they survive the
        // screen rebuild that most of these commands cause.
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();
        String szPara = "";
        String szTitle = "";

        if( bt.isClicked() == false )
        {
            return;
        }
        if( bt.szCmd.compareTo("DEFAULT") == 0 )
        {
            // 列幅を項目名の長さに合わせた既定値へ戻す
            int i, j, k;

            // nPos[i] is the display position of data column i, or -1 when the column is hidden.
            // Walking positions j in order and finding the column whose nPos equals j matches
            // table column k, so k counts only shown columns. Width is name length × FONT_SIZE;
            // for example, a 4-character name at 18 gives 72 px.
            k = 0;
            for( j = 0; j < Lists.nCol - 1; ++j )
            {

                for( i = 0; i < Lists.nCol - 1; ++i )
                {
                    if( Lists.lrRec[0].nPos[i] == j )
                    {
                        String str1 = Lists.lrRec[0].szName[i];

                        TableColumn tc = jTable.getTableHeader().getColumnModel().getColumn(k);
                        tc.setPreferredWidth( str1.length() * FONT_SIZE );

                        ++k;
                        break;
                    }
                }
            }
            // Scroll offsets are captured before the table is rebuilt and put back afterwards, so
            // the view does not jump.
            int nHPos, nVPos;

            nHPos = jScrollPane.getHorizontalScrollBar().getValue();
            nVPos = jScrollPane.getVerticalScrollBar().getValue();

            // The default widths just applied are saved to vt before redispList rebuilds the
            // table, and redispList reads them back from there.
            setHeaderSize();
            // The old scroll pane is taken off first because redispList adds a new one to jBack.
            jBack.remove( jScrollPane );
            redispList();

            jScrollPane.getHorizontalScrollBar().setValue( nHPos );
            jScrollPane.getVerticalScrollBar().setValue( nVPos );
        }
        else
        {
            setHeaderSize();
            if( bt.szCmd.compareTo("MENU") == 0 )
            {
                // MENU, CSV, BUNDISP and EST return without effect when the loaded list has no
                // rows; RETURN and PRINT run regardless.
                if( Lists.nRow == 0 )
                {
                    return;
                }
                this.getContentPane().removeAll();
                nScrNo = 0;
                setComponentsTop();
            }
            else if( bt.szCmd.compareTo("CSV") == 0 )
            {
                if( Lists.nRow == 0 )
                {
                    return;
                }
                // A chosen name without .csv gets the extension added, so out becomes out.csv. A
                // name that contains .csv anywhere is kept as it is.
                JFileChooser jf = new JFileChooser();

                int val = jf.showSaveDialog(this);

                if( val == JFileChooser.APPROVE_OPTION )
                {
                    File fl = jf.getSelectedFile();

                    if( fl.getName().indexOf(".csv") < 0 )
                    {
                        String str = fl.getPath() + ".csv";

                        fl = new File( str );
                    }

                    // Writes rows in display order. The key column (last data column) comes first
                    // when it is shown, then each shown column whose position is j - 1. Every
                    // field from j = 1 on is preceded by a comma, so a line starts with a comma
                    // when the key column is hidden.
                    try
                    {
                        FileOutputStream sw = new FileOutputStream( fl );
                        String str;
                        int i, j, k;

                        for( i = 0; i < Lists.nRow; ++i )
                        {
                            str = "";
                            for( j = 0; j < Lists.nCol; ++j )
                            {
                                if( j != 0 )
                                {
                                    for( k = 0; k < Lists.nCol - 1; ++k  )
                                    {
                                        if( Lists.lrRec[0].nPos[k] == (j - 1) )
                                        {
                                            str += ",";

                                            // Row 0 holds the header names. They are trimmed and
                                            // then stripped of trailing full-width spaces, which
                                            // trim does not remove; data rows are written as
                                            // stored.
                                            if( i == 0 )
                                            {
                                                String str1;
                                                int nn;

                                                str1 = Lists.lrRec[i].szName[k].trim();
                                                while( str1.endsWith("　") )
                                                {
                                                    nn = str1.length();
                                                    if( nn == 0 )
                                                    {
                                                        break;
                                                    }

                                                    str1 = str1.substring(0,nn - 1);
                                                } 
                                                str += str1;
                                            }
                                            else
                                            {
                                                str += Lists.lrRec[i].szName[k];
                                            }
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                   if( Lists.lrRec[0].nPos[Lists.nCol - 1] != -1 )
                                   {
                                        if( i == 0 )
                                        {
                                            String str1;
                                            int nn;

                                            str1 = Lists.lrRec[i].szName[Lists.nCol - 1].trim();
                                            while( str1.endsWith("　") )
                                            {
                                                nn = str1.length();
                                                if( nn == 0 )
                                                {
                                                    break;
                                                }

                                                str1 = str1.substring(0,nn - 1);
                                            } 
                                            str += str1;
                                        }
                                       else
                                       {
                                           str += Lists.lrRec[i].szName[Lists.nCol - 1];
                                       }
                                   }
                               }
                            }
                            // Each line is ended with CRLF and encoded with the platform default
                            // charset.
                            sw.write( (str + "\r\n").getBytes() );
                        }
                        sw.close();
                    }catch ( IOException ex ) 
                    {
                       // A write failure is only reported on standard output.
                       System.out.println("WRITE ERROR!");
                    }
                 } 
                 else if ( val == JFileChooser.CANCEL_OPTION ) 
                 {
                 }
            }
            else if( bt.szCmd.compareTo("PRINT") == 0 )
            {
                // The system kind chosen in main selects the category label for the printout; main
                // keeps nKind within 1 to 4.
                switch( nKind )
                {
                    case 1 :
                        szPara = "冷凍食品";
                        break;
                    case 2:
                        szPara = "食肉";
                        break;
                    case 3:
                        szPara = "冷凍食品編";
                        break;
                    case 4:
                        szPara = "食肉編";
                        break;
                }

                // The title joins the first- and second-level key titles, and the third-level
                // title when nKey3No is positive, with " - ". The full list replaces it with a
                // fixed heading.
                szTitle = "個票：";
                int i;

                for( i = 0; i < Keys.nCnt; ++i )
                {
                    if( Keys.getKey(i, 0) == nKey1No )
                    {
                        if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
                        {
                            szTitle += Keys.getTitle(i);
                            break;
                        }
                    }
                }

                for( i = 0; i < Keys.nCnt; ++i )
                {
                    if( Keys.getKey(i, 0) == nKey1No )
                    {
                        if( Keys.getKey(i, 1) == nKey2No && 
                             Keys.getKey(i, 2) == 0 )
                        {
                            szTitle += " - " + Keys.getTitle(i);
                            break;
                        }
                    }
                }

                if( nKey3No > 0 )
                {
                    for( i = 0; i < Keys.nCnt; ++i )
                    {
                        if( Keys.getKey(i, 0) == nKey1No   && 
                                Keys.getKey(i, 1) == nKey2No && 
                                Keys.getKey(i, 2) == nKey3No )
                        {
                            szTitle += " - " + Keys.getTitle(i);
                            break;
                        }
                    }
                }

                if( nScrNo == 8 )
                {
                    szTitle = "個票一覧";
                }
                // The printer class gets the same Lists object that the table shows, after any
                // reordering done by csort.
                ListData_Print pg = new ListData_Print(new Frame(), 
                                                            FONT_SIZE, Lists, szPara, szTitle );

                pg.PrtOut();
            }
            else if( bt.szCmd.compareTo("RETURN") == 0 )
            {
                this.getContentPane().removeAll();
                // Clears the list bit and picks the previous screen from the bits left. Bit 4
                // means the list came from an explanation link, so the keys saved by
                // ExpMouseClicked are restored first. 0 means the full list from the top menu. Any
                // other value returns to the key tree.
                nScrNo &= ~8;

                if( (nScrNo & 4) == 4 )
                {
                    nKey1No = nKey1NoBk;
                    nKey2No = nKey2NoBk;
                    nKey3No = nKey3NoBk;
                    setComponentsExp();
                }
                else if( nScrNo == 0 )
                {
                    setComponentsTop();
                }
                else
                {
                    setComponentsDiv();
                }
                return;
            }
            else if( bt.szCmd.compareTo("BUNDISP") == 0 )
            {
                // Opens the selected row's record file in the detail screen. Nothing happens
                // without a selection or when the file is missing. Table row pos is data row pos +
                // 1 because row 0 of Lists holds the header names.
                if( Lists.nRow == 0 )
                {
                    return;
                }
                int pos;

                pos = jTable.getSelectedRow();

                if( pos < 0 )
                {
                    return;
                }
                if( pos >= Lists.nRow )
                {
                    return;
                }

                // For example, a row whose last column reads A001 gives DATA_PATH + "A001.txt".
                szSelFName = DATA_PATH + Lists.getName(pos + 1, Lists.nCol - 1) + ".txt";

                if( !(new File(szSelFName).exists()) )
                {
                    return;
                }

                // The selection and scroll offset are kept so that returning from the detail
                // screen shows the same view.
                nSelBk = jTable.getSelectedRow();
                nPageBk = jScrollPane.getVerticalScrollBar().getValue();

                this.getContentPane().removeAll();
                // Adding bit 32 keeps the list flags, which the detail screen's RETURN relies on.
                nScrNo |= 32;
                setComponentsDisp();
            }

            // EST and REFER are checked with separate ifs after the chain above; their strings
            // match none of the earlier branches.
            if( bt.szCmd.compareTo("EST") == 0 )
            {
                if( Lists.nRow == 0 )
                {
                    return;
                }
                // Opens the column editor (bit 16) for the loaded list.
                this.getContentPane().removeAll();
                nScrNo |= 16;
                setComponentsMente();
            }
            if( bt.szCmd.compareTo("REFER") == 0 )
            {
                // REFER rebuilds the table for the keys that the combos currently hold.
                jBack.remove( jScrollPane );
                redispList();
            }
        }
    }

    /** 個票一覧の選択画面の制御部 */
    private void choiseItemStateChanged(ItemEvent evt) 
    {
        // Keeps the three combos cascading. Changing the first refills the second and third,
        // changing the second refills the third, and changing the third only updates nKey3No. Each
        // selected item is matched against the key rows' titles.
        if( evt.getSource() == jCombo[0] )
        {
            // All three keys go back to -1, meaning no selection, before the new first key is
            // looked up.
            nKey1No = -1;
            nKey2No = -1;
            nKey3No = -1;

            jCombo[1].removeAllItems();

            for( int i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
                {
                    if( jCombo[0].getSelectedItem() == Keys.getTitle(i) )
                    {
                        nKey1No = Keys.getKey(i, 0);
                        break;
                    }
                }
            }
        }
        // Runs for changes in the first or second combo.
        if( evt.getSource() != jCombo[2] )
        {
            if( evt.getSource() == jCombo[1] )
            {
                nKey2No = -1;
                nKey3No = -1;
            }

            for( int i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey(i, 0) == nKey1No && 
                        Keys.getKey(i, 1) != 0 && Keys.getKey(i, 2) == 0 )
                {
                    // When the first combo changed, every child title is added and the first child
                    // becomes nKey2No. When the second combo changed, only the selected title is
                    // looked up.
                    if( evt.getSource() == jCombo[0] )
                    {
                        jCombo[1].addItem( Keys.getTitle(i) );
                        if( nKey2No == -1 )
                        {
                            nKey2No = Keys.getKey(i, 1);
                        }
                    }
                    else
                    {
                        if( jCombo[1].getSelectedItem() == Keys.getTitle(i) )
                        {
                            nKey2No = Keys.getKey(i, 1);
                            break;
                        }
                    }
                }
            }
            // Emptied after the loop: the first item added to the second combo selects it, and
            // that nested event has already filled the third combo.
            jCombo[2].removeAllItems();
        }
        // For the third combo this only resolves nKey3No. Otherwise it refills the third combo,
        // and n counts the items added.
        int n;
        n = 0;
        for( int i = 0; i < Keys.nCnt ; ++i )
        {
            if( Keys.getKey(i, 0) == nKey1No && 
               Keys.getKey(i, 1) == nKey2No && Keys.getKey(i, 2) != 0 )
            {
                if( evt.getSource() == jCombo[2] )
                {
                    if( jCombo[2].getSelectedItem() == Keys.getTitle(i) )
                    {
                        nKey3No = Keys.getKey(i, 2);
                        break;
                    }
                }
                else
                {
                    jCombo[2].addItem( Keys.getTitle(i) );
                    ++n;
                }
            }
        }
        // The third combo is hidden after a first- or second-level change that found no
        // third-level rows, and shown in every other case.
        if( evt.getSource() != jCombo[2] && n == 0 )
        {
            jCombo[2].setVisible(false);
        }
        else
        {
            jCombo[2].setVisible(true);
        }

    }

    /** 個票一覧のリストへの出力部分 */
    final void redispList()
    {
        // Picks the list file for the current keys, loads it and reapplies saved column settings.
        // It then builds the table, the row header and the corner label in a new scroll pane on
        // jBack. Callers that rebuild must remove the previous scroll pane first.
        String str = "";

        // The three passes check each key level in turn. A deeper match overwrites str and
        // szSelURL, so the deepest selected level's file is loaded; with nKey3No = -1, no
        // third-level row matches and the second level's file is used.
        if( nScrNo != 8 )
        {
            for( int i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
                {
                    if( Keys.getKey(i, 0) == nKey1No )
                    {
                        if( Keys.getURL(i).compareTo("") != 0 )
                        {
                            szSelURL = Keys.getURL(i);
                        }
                        str = Keys.getFName(i);
                    }
                }

            }

            for( int i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey( i, 0 ) == nKey1No && Keys.getKey( i, 1 ) != 0 && 
                        Keys.getKey( i, 2 ) == 0 ) 
                { 
                    if( Keys.getKey( i, 1 ) == nKey2No ) 
                        {   

                        if( Keys.getURL(i).compareTo("") != 0 ) 
                        { 
                            szSelURL = Keys.getURL(i); 
                        } 
                        str = Keys.getFName(i); 
                    }
                }                         
            } 

            for( int i = 0; i < Keys.nCnt ; ++i ) 
            { 
                if( Keys.getKey(i, 0) == nKey1No && Keys.getKey(i, 1) == nKey2No && 
                        Keys.getKey(i, 2) != 0 )
                {
                    if( Keys.getKey(i, 2) == nKey3No )
                    {
                        if( Keys.getURL(i).compareTo("") != 0 )
                        {
                            szSelURL = Keys.getURL(i);
                        }
                        str = Keys.getFName(i);
                    }
                }

            }
        }
        else
        {
            // The full list from the top menu always reads this fixed file.
            str = "AllList.csv";
        }

        Lists.getData( DATA_PATH, str );

        int nn, i;

        // Sorting defaults to none. A vt entry whose file name equals str restores column
        // positions, widths and sort, and re-sorts the freshly loaded rows. The arrays are
        // assigned, not copied, so later edits to lrRec[0] also change that vt entry.
        nSort = 0;
        for( i = 0, nn = vt.size(); i < nn; ++i )
        {
            ListDsp dsp = (ListDsp)vt.elementAt(i);

            if( dsp.szFName.equals(str) == true )
            {
                Lists.lrRec[0].nPos   = dsp.nPos;
                Lists.lrRec[0].nWidth = dsp.nWidth;
                nSort = dsp.nSort;
                if( nSort != 0 )
                {
                    Lists.csort(nSort);
                }
            }

        }

        // The table model wraps Lists. The row header list uses a second model over the same data,
        // and both get the same row height so their rows line up.
        NotEditModel me = new NotEditModel( Lists );
        this.jTable = new JTable( me );
        jTable.setRowHeight( 30 );

        LayOutRec rec = Lys.FindRec("KHDSP_AREABK");

        if( rec != null )
        {
            jTable.setBackground(new Color(rec.r, rec.g, rec.b));
        }

        // Single selection, because BUNDISP and the double-click each open one row.
        jTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        jTable.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ));
        jTable.getTableHeader().setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ));
        // Column order changes only through nPos, set on the maintenance screen, so dragging
        // headers into a new order is turned off.
        jTable.getTableHeader().setReorderingAllowed( false );
        // Auto resize is off so the widths set below are kept and the table scrolls horizontally.
        jTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        FixedModel fm = new FixedModel( Lists );
        jList = new JList( fm );
        jList.setFixedCellHeight( jTable.getRowHeight( ) );
        jList.setCellRenderer( new RowHeaderRenderer( jTable ) );
        jList.setBackground( jTable.getTableHeader().getBackground() );

        jList.setBounds( 0, 0, 140, SCREEN_Y - 280 );

        int j, k;

        // Applies widths in display order, mapping positions as DEFAULT does. A width of 0,
        // meaning no saved value, becomes name length × FONT_SIZE and is stored back into
        // lrRec[0].
        k = 0;
        for( j = 0; j < Lists.nCol - 1; ++j )
        {

            for( i = 0; i < Lists.nCol - 1; ++i )
            {
                if( Lists.lrRec[0].nPos[i] == j )
                {
                    if( Lists.lrRec[0].nWidth[i] == 0 )
                    {
                        String str1 = Lists.lrRec[0].szName[i];
                        Lists.lrRec[0].nWidth[i] = str1.length() * FONT_SIZE;
                    }
                    TableColumn tc = jTable.getTableHeader().getColumnModel().getColumn(k);
                    tc.setPreferredWidth( Lists.lrRec[0].nWidth[i] );

                    ++k;
                    break;
                }
            }
        }

        // The key column's width is always recomputed from its name length, whatever vt held.
        if( Lists.nRow > 0 )
        {
            str = Lists.lrRec[0].szName[Lists.nCol - 1];
            Lists.lrRec[0].nWidth[Lists.nCol - 1] = str.length() * FONT_SIZE;
        }

        jScrollPane = new JScrollPane(jTable);

        // The row header and corner label appear only when there are rows and the key column is
        // not hidden.
        if( Lists.nRow > 0 && Lists.lrRec[0].nPos[Lists.nCol - 1] != -1 )
        {
            jScrollPane.setRowHeaderView( jList );
        }

        // The header is made one row (30 px) tall so it lines up with the corner label.
        Dimension d = jTable.getTableHeader().getPreferredSize();
        d.height = jTable.getRowHeight();
        jTable.getTableHeader().setPreferredSize(d);

        if( Lists.nRow > 0 && Lists.lrRec[0].nPos[Lists.nCol - 1] != -1 )
        {
            str = Lists.lrRec[0].szName[Lists.nCol - 1];

        // The row header's width follows the key column's name; a 5-character name at FONT_SIZE 18
        // gives 90 px.
        Dimension d1 = jScrollPane.getRowHeader().getPreferredSize();
            d1.width = str.length() * FONT_SIZE;
            jScrollPane.getRowHeader().setPreferredSize(d1);

            jl = new JLabel( str );
            jl.setBorder( UIManager.getBorder("TableHeader.cellBorder") );
            jl.setForeground( jTable.getForeground() );
            jl.setBackground( jTable.getBackground() );
            jl.setFont( jTable.getFont() );
            // Clicking the corner label sorts by the key column, because JTHeadMouseClicked's
            // non-header branch picks column nCol - 1.
            jScrollPane.setCorner( JScrollPane.UPPER_LEFT_CORNER, jl );

            jl.addMouseListener( new java.awt.event.MouseAdapter() 
                            {
                                public void mouseClicked( java.awt.event.MouseEvent e ) 
                                { 
                                    JTHeadMouseClicked( e );
                                }
                            } );
        }

        jScrollPane.setBounds(20, 148, SCREEN_X - 40, SCREEN_Y - 280);

        jBack.add(jScrollPane);

        nMouse = 0; 
        // Sorts on a click, and after a drag takes up the new widths (JTHeadAdapter21).
        jTable.getTableHeader().addMouseListener( new JTHeadAdapter21( this ) );

        // Any header drag, such as resizing a column, sets nMouse to 1; it stays 1 until the next
        // rebuild resets it to 0.
        jTable.getTableHeader().addMouseMotionListener( 
                        new java.awt.event.MouseMotionAdapter()
                        {
                            public void mouseDragged( java.awt.event.MouseEvent e ) 
                            {
                                nMouse = 1;
                            }
                        } );

        jTable.addMouseListener( 
                        new java.awt.event.MouseAdapter() 
                        {
                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                            {
                                JTableMouseClicked(evt);
                            }
                        } );

        // Every column header gets its own MyCellRenderer.
        for( j = 0; j < jTable.getColumnCount(); ++j )
        {
            jTable.getTableHeader().getColumnModel().getColumn(j).
                    setHeaderRenderer( new MyCellRenderer() );
        }

        // Reselects the row and scroll offset saved before the detail screen opened, then clears
        // both so later rebuilds start at the top.
        if( nSelBk != -1 && nPageBk != -1 )
        {
            jTable.addRowSelectionInterval( nSelBk, nSelBk );
            jScrollPane.getVerticalScrollBar().setValue( nPageBk );
            nSelBk = -1;
            nPageBk = -1;

        }
 
    }


    /** 個票一覧のヘッダー幅取得部分 */
    final void setHeaderSize()
    {
        // Saves the current table's column settings into vt under the loaded file's name,
        // replacing any earlier entry. With no rows there is nothing to save.
        if( Lists.nRow < 1 )
        {
            return;
        }


        int i, j, k;
        ListDsp dsp = null;

        // A match removes the old entry, which is reused and added again at the end. If the loop
        // ends without a match, i equals j and a new entry is created.
        for( i = 0, j = vt.size(); i < j; ++i )
        {
            dsp = (ListDsp)vt.elementAt(i);

            if( dsp.szFName.equals(Lists.szFName) == true )
            {
               vt.removeElementAt(i);
               break;
            }
        }

        if( i >= j )
        {
            dsp = new ListDsp(Lists.szFName, Lists.nCol);
        }
        dsp.nPos = Lists.lrRec[0].nPos;
        dsp.nSort = nSort;

        // Reads each shown column's current width from the table back into lrRec[0].nWidth,
        // mapping display position i to data column j as redispList does.
        k = 0;
        for( i = 0; i < Lists.nCol - 1; ++i )
        {

            for( j = 0; j < Lists.nCol - 1; ++j )
            {
                if( Lists.lrRec[0].nPos[j] == i )
                {
                    TableColumn tc = jTable.getTableHeader().getColumnModel().getColumn(k);
                    Lists.lrRec[0].nWidth[j] = tc.getPreferredWidth();
                    ++k;
                    break;
                }
            }
        }
 
        dsp.nWidth = Lists.lrRec[0].nWidth;
        vt.addElement( dsp );
    }

    /**
     * A double-click opens the record file of the clicked row in the detail screen, as BUNDISP
     * does for the selected row.
     */
    final void JTableMouseClicked(MouseEvent evt)
    {
        if( evt.getClickCount() == 2 )
        {
            int rw = jTable.rowAtPoint(evt.getPoint());

            // Clicks at or beyond row nRow are ignored.
            if( rw >= Lists.nRow )
            {
                return;
            }
            szSelFName = DATA_PATH + Lists.getName(rw + 1, Lists.nCol - 1) + ".txt";

            if( !(new File(szSelFName).exists()) )
            {
                return;
            }

            // Column widths are saved before the table is thrown away.
            setHeaderSize();

            this.getContentPane().removeAll();
            nSelBk = rw;
            nPageBk = jScrollPane.getVerticalScrollBar().getValue();
            nScrNo |= 32;
            setComponentsDisp();
        }
    }

    final void JTHeadMouseClicked(MouseEvent evt)
    {
        // Sorts by a clicked column. From the header, the clicked view column is turned back into
        // the data column whose nPos equals it; from the corner label, the key column nCol - 1 is
        // used.
        int col, i;
        if( evt.getSource() == jTable.getTableHeader() )
        {
            col = jTable.getTableHeader().columnAtPoint(evt.getPoint());
            for( i = 0; i < Lists.nCol - 1; ++i )
            {
                if( Lists.lrRec[0].nPos[i] == col )
                {
                    break;
                }
            }
            if( i >= Lists.nCol - 1 )
            {
                return;
            }
            else
            {
                col = i;
            }
        }
        else
        {
            col = Lists.nCol - 1;
        }

        // nSort holds column + 1, negative for descending. Clicking the ascending sorted column
        // flips it to descending, and any other click sorts ascending: from nSort = 3, clicking
        // column 2 gives -3, and clicking it again gives 3.
        if( nSort >= 0 )
        {
            if( col != nSort - 1 )
            {
                nSort = col + 1;
            }
            else
            {
                nSort = (col + 1) * -1;
            }
        }
        else
        {
            nSort = col + 1;
        }
        // csort reorders the rows in Lists. The table, header and row header are only repainted,
        // since their models were built over Lists.
        Lists.csort( nSort );
        jTable.getTableHeader().repaint();
        jTable.repaint();
        jList.repaint();
    }

    /* メンテ画面の初期化処理部分                     */
    private void setComponentsMente() 
    {
        // Builds the column maintenance screen (bit 16). The left list holds hidden column names;
        // the right list holds shown names in display order, with the key column first. Buttons
        // move names between and within the lists, and OK turns the right list's order back into
        // nPos.
        String str;
        LayOutRec rec;

        // Bit 16 is always set when EST opens this screen, so the mask of 24 selects the KHEST
        // background.
        if( (nScrNo & 24) != 0 )
        {
            str = DATA_PATH + Lys.FindRec("KHEST_BACK").szImg1;
        }
        else
        {
            str = DATA_PATH + Lys.FindRec("BKEST_BACK").szImg1;
        }

        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);

        dButton = new DrawButton[9];


        // vc backs the left list. menteButtonClicked edits it and pushes it back with setListData.
        vc = new Vector();
        jList = new JList(vc);

        // Hidden columns are those with nPos -1, and the key column is listed first.
        if( Lists.lrRec[0].nPos[Lists.nCol - 1] == -1 )
        {
            vc.addElement(Lists.lrRec[0].szName[Lists.nCol - 1]);
        }

        for( int i = 0; i < Lists.nCol - 1; i++ )
        {
            if( Lists.lrRec[0].nPos[i] == -1 )
            {
                vc.addElement(Lists.lrRec[0].szName[i]);
            }
        }
        jList.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE  ));

        jScrollPane = new JScrollPane();
        jBack.add(jScrollPane);
        jScrollPane.setBounds(30, 138, (SCREEN_X - 200) / 2, SCREEN_Y - 280);

        jList.setBounds(0, 0, (SCREEN_X - 200) / 2, SCREEN_Y - 280);

        rec = Lys.FindRec("KHEST_LAREABK");

        if( rec != null )
        {
            jList.setBackground(new Color(rec.r, rec.g, rec.b));
        }

        jScrollPane.setViewportView(jList);


        vcS = new Vector();
        jListS = new JList(vcS);

        // Index 0 stands for the key column, added when its nPos is not -1. Each later i adds the
        // column at display position i - 1.
        for( int i = 0; i < Lists.nCol; i++ )
        {
            if( i != 0 )
            {
                for( int j = 0; j < Lists.nCol - 1; j++ )
                {
                    if( Lists.lrRec[0].nPos[j] == (i - 1) )
                    {
                        vcS.addElement( Lists.lrRec[0].szName[j] );
                        break;
                    }
                }
            }
            else
            {
                if( Lists.lrRec[0].nPos[Lists.nCol - 1] != -1 )
                {
                    vcS.addElement( Lists.lrRec[0].szName[Lists.nCol - 1] );
                }
            }
        }

        jListS.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE  ));

        rec = Lys.FindRec("KHEST_RAREABK");

        if( rec != null )
        {
            jListS.setBackground(new Color(rec.r, rec.g, rec.b));
        }

        jScrollPaneS = new JScrollPane();
        jBack.add(jScrollPaneS);
        // The right list sits beside the left one. With SCREEN_X = 1024 each list is 412 px wide,
        // and the right one starts at x = 582.
        jScrollPaneS.setBounds((SCREEN_X - 200) / 2 + 170, 138, (SCREEN_X - 200) / 2, SCREEN_Y - 280);

        jListS.setBounds(0, 0, (SCREEN_X - 200) / 2, SCREEN_Y - 280);

        jScrollPaneS.setViewportView(jListS);


        int i = 0;



        rec = Lys.FindRec("KHEST_ALLADD");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("ALLADD");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                           public void mouseClicked(java.awt.event.MouseEvent evt) 
                                           {
                                               menteButtonClicked(evt);
                                           }
                                       } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_ADD");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("ADD");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                               menteButtonClicked(evt);
                                            }
                                        } );
            ++i;

        }

        rec = Lys.FindRec("KHEST_DEL");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("DEL");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                               menteButtonClicked(evt);
                                            }
                                       } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_ALLDEL");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("ALLDEL");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                               menteButtonClicked(evt);
                                            }
                                       } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_PREMOV");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("PREMOV");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                               menteButtonClicked(evt);
                                            }
                                       } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_NXTMOV");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("NXTMOV");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                               menteButtonClicked(evt);
                                            }
                                       } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_CANCEL");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("CANCEL");
            dButton[ i ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                               menteButtonClicked(evt);
                                            }
                                       } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_OK");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("OK");
            dButton[ i ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                menteButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

        rec = Lys.FindRec("KHEST_MENU");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("MENU");
            dButton[ i ].addMouseListener(
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                menteButtonClicked(evt);
                                            }
                                        } );
            ++i;
        }

    }

    /** メンテ画面のふあんくしょんボタン */
    public void menteButtonClicked(MouseEvent evt) 
    {
        // Applies the maintenance buttons. Move commands edit vc and vcS and refresh both lists.
        // OK writes the new order into nPos and vt and rebuilds the list, CANCEL rebuilds without
        // saving, and MENU leaves for the top menu.
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();

        if( bt.isClicked() == false )
        {
            return;
        }

        if( bt.szCmd.compareTo("MENU") == 0 )
        {
            this.getContentPane().removeAll();
            nScrNo = 0;
            setComponentsTop();

        }
        else if( bt.szCmd.compareTo("CANCEL") == 0 )
        {
            // CANCEL leaves nPos untouched, so the list comes back unchanged; the -1 values stop
            // redispList from reselecting an old row.
            this.getContentPane().removeAll();
            nScrNo &= ~16;
            nSelBk = -1;
            nPageBk = -1;
            setComponentsList();
        }
        else if( bt.szCmd.compareTo("OK") == 0 )
        {
            int j;
            
            // j is the key column's index in the right list. It is 0 when the column is present,
            // because every move puts it back at the front.
            j = vcS.indexOf(Lists.lrRec[0].szName[Lists.nCol - 1]);
            if( j >= 0 )
            {
                Lists.lrRec[0].nPos[Lists.nCol - 1] = Lists.nCol - 1;
            }
            else
            {
                Lists.lrRec[0].nPos[Lists.nCol - 1] = -1;
            }

            // Each other column's position is its index in the right list, less one when the key
            // column takes index 0; a name not in the list gets -1, meaning hidden. For example,
            // the right list [key, B, A] gives B position 0 and A position 1.
            for( int i = 0; i < Lists.nCol - 1; i++  )
            {
                int k = vcS.indexOf( Lists.lrRec[0].szName[i] );
                if( j >= 0 && k >= 0 )
                {
                    --k;
                }
                Lists.lrRec[0].nPos[i] = k;
            }


            // Stores the new positions, the current widths and the sort in vt, replacing any entry
            // for the same file, so redispList applies them on the rebuild. Widths stay attached
            // to their data column.
            int i, nn;
            ListDsp dsp = null;
            for( i = 0, nn = vt.size(); i < nn; ++i )
            {
                dsp = (ListDsp)vt.elementAt(i);

                if( dsp.szFName.equals(Lists.szFName) == true )
                {
                   vt.removeElementAt(i);
                   break;
                }
            }

            if( i >= nn )
            {
                dsp = new ListDsp(Lists.szFName, Lists.nCol);
            }

            dsp.nPos = Lists.lrRec[0].nPos;
            dsp.nWidth = Lists.lrRec[0].nWidth;
            dsp.nSort = nSort;
            vt.addElement( dsp );
            this.getContentPane().removeAll();
            nScrNo &= ~16;
            nSelBk = -1;
            nPageBk = -1;
            setComponentsList();
        }
        else
        {
            int j;
            Object o = null;

            // DEL moves the selected right-hand name to the end of the left list, and ADD does the
            // reverse. Without a selection the handler returns.
            if( bt.szCmd.compareTo("DEL") == 0 )
            {
                j = jListS.getSelectedIndex();
                if( j == -1 )
                {
                    return;
                }
                vc.addElement(vcS.elementAt(j));

                vcS.removeElementAt(j);

            }
            if( bt.szCmd.compareTo("ADD") == 0 )    
            {
                j = jList.getSelectedIndex();
                if( j == -1 )
                {
                    return;
                }
                o = vc.elementAt(j);
                vcS.addElement(o);

                vc.removeElementAt(j);
            }
            // ALLADD and ALLDEL move every name across, keeping their order.
            if( bt.szCmd.compareTo("ALLADD") == 0 )
            {
                for( int i = 0, nn = vc.size(); i < nn; i++  )
                {
                    vcS.addElement(vc.elementAt(i));
                }

                vc.removeAllElements();

            }
            if( bt.szCmd.compareTo("ALLDEL") == 0 )
            {
                for( int i = 0, nn = vcS.size(); i < nn; i++  )
                {
                    vc.addElement(vcS.elementAt(i));
                }

                vcS.removeAllElements();

            }
            // PREMOV swaps the selected name with the one above, so index 0 cannot move up. NXTMOV
            // swaps it with the one below, so the last item cannot move down.
            if( bt.szCmd.compareTo("PREMOV") == 0 )
            {
                j = jListS.getSelectedIndex();
                if( j < 1 )
                {
                    return;
                }
                o = vcS.elementAt(j);

                vcS.removeElementAt(j);

                vcS.insertElementAt(o, j - 1);

            }
            if( bt.szCmd.compareTo("NXTMOV") == 0 )
            {
                j = jListS.getSelectedIndex();
                if( j < 0 || j >= vcS.size() - 1 )
                {
                    return;
                }
                o = vcS.elementAt(j);

                vcS.removeElementAt(j);

                vcS.insertElementAt(o, j + 1);

            }

            // After any move the key column is forced back to index 0 of the right list, which the
            // OK handler's index arithmetic depends on.
            j = vcS.indexOf(Lists.lrRec[0].szName[Lists.nCol - 1]);
            if( j > 0 )
            {
                Object oo = vcS.elementAt(j);
                vcS.removeElementAt(j);
                vcS.insertElementAt(oo, 0);
            }
            
            jList.setListData(vc);
            jListS.setListData(vcS);

            // o is set only by ADD, PREMOV and NXTMOV, and each leaves it in the right list, so
            // that item is selected again.
            if( o != null )
            {
                int k;
                k = vcS.indexOf(o);
                jListS.setSelectedIndex(k);

            }
        }
    }

    private void setComponentsTop() 
    {
        // Builds the top menu: the background, five numbered buttons and an optional CLOSE button,
        // and then it fixes the frame size.
        LayOutRec rec;

        // Layout.txt is read again on every visit, so changes to it take effect when the user
        // returns to the top menu.
        Lys = new LayOut( DATA_PATH + "Layout.txt" );
        String str = DATA_PATH + Lys.FindRec("MENU_BACK").szImg1;

        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);
        dButton = new DrawButton[6];
        int i, j;

        // Records MENU_BOTTON1 to MENU_BOTTON5 are handed over without a null check. Their
        // commands are the numbers 1 to 5, which topButtonClicked parses.
        for( i = 0, j = 5; i < j; ++i ) 
        {
            dButton[i] = new DrawButton(jBack,DATA_PATH,
                                  Lys.FindRec("MENU_BOTTON" + Integer.toString(i + 1)));
            jBack.add(dButton[i]);

            dButton[i].setActionCommand(Integer.toString(i + 1));
            dButton[i].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        { 
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            { 
                                                topButtonClicked(evt); 
                                            } 
                                        } );
        }

        rec = Lys.FindRec("MENU_CLOSE");

        if( rec != null )
        {
            dButton[ i ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ i ]);

            dButton[ i ].setActionCommand("CLOSE");
            dButton[ i ].addMouseListener( 
                                        new java.awt.event.MouseAdapter()
                                        { 
                                             public void mouseClicked(java.awt.event.MouseEvent evt) 
                                             { 
                                                 topButtonClicked(evt); 
                                             } 
                                        } );
            ++i;
        }

        // This is where the frame gets its size, and setComponentsDisp later reads that size
        // through getSize.
        setSize( SCREEN_X, SCREEN_Y );
    }

    /** 初期画面のふあんくしょんボタン */
    public void topButtonClicked(MouseEvent evt) 
    {
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();

        if( bt.isClicked() == false )
        {
            return;
        }

        // CLOSE ends the JVM; every other command is one of the numbers 1 to 5.
        if( bt.szCmd.compareTo("CLOSE") == 0 )
        {
            System.exit( 0 );
            return;
        }

        // 1 opens the category menu, 2 opens the key tree at first key 1, 3 opens the full list
        // with nScrNo exactly 8, and 4 and 5 open two HTML pages from the data directory.
        switch( Integer.parseInt(bt.szCmd) )
        {
            case 1:
            {
                this.getContentPane().removeAll();
                nScrNo = 1;
                setComponentsMenu();
                break;
            }
            case 2:
            {
                this.getContentPane().removeAll();
                nKey1No = 1;
                nKey2No = -1;
                nKey3No = -1;
                // Setting nScrNo to 2 without bit 1 makes the tree's RETURN go straight back to
                // the top menu.
                nScrNo = 2;
                // TreeNum 0 makes setComponentsDiv select and expand from nKey1No instead of
                // restoring a saved tree state.
                TreeNum = 0;
                setComponentsDiv();
                break;
            }
            case 3:
            {
                nScrNo = 8;
                this.getContentPane().removeAll();
                nSelBk = -1;
                nPageBk = -1;
                setComponentsList();
                break;
            } 
            case 4:
            {
                new OpenHtml( DATA_PATH  + "link.html", true );
                break;
            } 
            case 5:
            {
                new OpenHtml( DATA_PATH  + "yougo.html", true );
                break;
            } 
        }
    }

    /** 選択メニュー画面の初期化処理 */
    private void setComponentsMenu() 
    {
        // Builds the category menu (bit 1): one button per top-level key whose FLOW_KEY record
        // exists, plus RETURN, PRINT and MENU. All three keys are cleared here, so no category is
        // preselected.
        nKey1No = -1;
        nKey2No = -1;
        nKey3No = -1;
        String str = DATA_PATH + Lys.FindRec("FLOW_BACK").szImg1;

        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);

        int i, nn;

        // Counts the top-level keys to size the button array, with four spare slots.
        for( i = 0,nn = 0; i < Keys.nCnt ; ++i )
        {
            if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
            {
                ++nn;
            }
        }

        dButton = new DrawButton[nn + 4];

        LayOutRec rec;

        for( i = 0, nn = 0; i < Keys.nCnt ; ++i )
        {
            if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
            {
                // The record name uses the first key number, so first key 3 looks up FLOW_KEY3,
                // and that number becomes the button's command.
                rec = Lys.FindRec("FLOW_KEY" + Integer.toString( Keys.getKey(i, 0)));
                if( rec != null )
                {
                    dButton[ nn ] = new DrawButton(DATA_PATH,rec);
                    jBack.add(dButton[ nn ]);

                    dButton[ nn ].setActionCommand(Integer.toString( Keys.getKey(i, 0)));
                    dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                menuButtonClicked(evt);
                                            }
                                        } );
                    ++nn;
                }
            }
        }

        rec = Lys.FindRec("FLOW_RETURN");

        if( rec != null )
        {
            dButton[ nn ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ nn ]);

            dButton[ nn ].setActionCommand("RETURN");
            dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                             public void mouseClicked(java.awt.event.MouseEvent evt) 
                                             {
                                                 menuButtonClicked(evt);
                                             }
                                        } );
            ++nn;
        }

        rec = Lys.FindRec("FLOW_PRINT");

        if( rec != null )
        {
            dButton[ nn ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ nn ]);

            dButton[ nn ].setActionCommand("PRINT");
            dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {
                                                menuButtonClicked(evt);
                                            }
                                        } );
            ++nn;
        }


        rec = Lys.FindRec("FLOW_MENU");

        if( rec != null )
        {
            dButton[ nn ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ nn ]);

            dButton[ nn ].setActionCommand("MENU");
            dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {   
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {   
                                                menuButtonClicked(evt);
                                            }   
                                        } );
            ++nn;
        }

    }

    /** 選択メニュー画面のふあんくしょんボタン */
    public void menuButtonClicked(MouseEvent evt) 
    {
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();

        if( bt.isClicked() == false )
        {
            return;
        }

        if( bt.szCmd.compareTo("MENU") == 0 )
        {
            this.getContentPane().removeAll();
            nScrNo = 0;
            setComponentsTop();
        }
        else if( bt.szCmd.compareTo("PRINT") == 0 )
        {
            // PRINT draws this screen's background image on one page, scaled to 716 × 537.
            String str = DATA_PATH + Lys.FindRec("FLOW_BACK").szImg1;

            PrintJob pr = getToolkit().getPrintJob(new Frame(),"Test",null);

            if( pr == null )
            {
                return;
            }

            Graphics g = pr.getGraphics();
            Image img;

            if( g != null )
            {
                img = getToolkit().getImage(str);
                PrintJob pj = ((PrintGraphics)g).getPrintJob();
                Dimension pd = pj.getPageDimension();

                // The offsets are fractions of the page width; a 612-wide page gives x = 612 × 7 /
                // 62 = 69 and y = 612 × 5 / 62 = 49 in integer arithmetic.
                g.drawImage(img,pd.width * 7 / 62,  pd.width * 5 / 62, 716, 537, this);
                g.dispose();
            }
            pr.end();
            return;
        }
        else if( bt.szCmd.compareTo("RETURN") == 0 )
        {
            this.getContentPane().removeAll();
            nScrNo = 0;
            setComponentsTop();
            return;
        }
        else
        {
            // A category button's command is its first key number. Bit 2 is added to bit 1, so the
            // tree's RETURN comes back to this menu.
            this.getContentPane().removeAll();
            nScrNo |= 2;
            nKey1No = Integer.parseInt( bt.szCmd );
            TreeNum = 0;
            setComponentsDiv();
        }

    }

    /** 説明文表示画面の初期化処理        */
    private void setComponentsExp() 
    {
        // Builds the explanation screen (bit 4) for nKey1No and nKey2No. An ExpPanel shows the
        // second-level row's text with a title built from both levels, and clicks in it can jump
        // to a list.
        String str = DATA_PATH + Lys.FindRec("CAPT_BACK").szImg1;


        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);

        dButton = new DrawButton[4];

        int i;

        // i finds the top-level row for nKey1No. j finds the row whose second part equals nKey2No
        // with a zero third part, so when nKey2No is 0, j lands on that same top-level row.
        for( i = 0; i < Keys.nCnt ; ++i )
        {
            if( Keys.getKey(i, 0) == nKey1No && 
                    Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
            {
                break;
            }
        }

        int j;

        for( j = 0; j < Keys.nCnt ; ++j )
        {
            if( Keys.getKey(j, 0) == nKey1No && 
                   Keys.getKey(j, 1) == nKey2No && Keys.getKey(j, 2) == 0 )
            {
                break;
            }
        }

        // With nKey2No 0 the text belongs to the top-level category and the title shows one level;
        // otherwise both titles are joined with " - ".
        if( nKey2No != 0 )
        {
            expPanel = new ExpPanel( Keys.getExp(j), "説明文：" + Keys.getTitle(i) + 
                            " - " + Keys.getTitle(j) );
        }
        else
        {
            expPanel = new ExpPanel( Keys.getExp(j), "説明文：" + Keys.getTitle(j) );
        }
        expPanel.setLayout( null );
        expPanel.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE ) );

        LayOutRec rec = Lys.FindRec("CAPT_AREABK");

        if( rec != null )
        {
            expPanel.setBackground(new Color(rec.r, rec.g, rec.b));
        }
        else
        {
            expPanel.setBackground(Color.white);
        }

        expPanel.setForeground(Color.black);


        expPanel.addMouseListener(
                        new java.awt.event.MouseAdapter() 
                        {
                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                            {
                                ExpMouseClicked(evt);
                            }
                        } );

        expPanel.setSize( SCREEN_X - 60, SCREEN_Y - 230 );

        jScrollPane = new JScrollPane();
        jScrollPane.setBounds(20, 128, SCREEN_X - 40, SCREEN_Y - 230 );
        jBack.add(jScrollPane);

        jScrollPane.setViewportView( expPanel );

        int nd;

        // The width is fixed to the viewport minus margins and the height comes from the panel's
        // text, so only vertical scrolling is needed.
        nd = SCREEN_X - 60;

        expPanel.setPreferredSize(new Dimension( nd, expPanel.getHeightArea() ) );
        // Each scroll step moves one text line.
        jScrollPane.getVerticalScrollBar().setUnitIncrement( expPanel.getLineHeight() );
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        int nn;


        nn = 0;


        rec = Lys.FindRec("CAPT_RETURN");

        if( rec != null )
        {
            dButton[ nn ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ nn ]);

            dButton[ nn ].setActionCommand("RETURN");
            dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {   
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {  
                                                expButtonClicked(evt);
                                            }  
                                        } );
            ++nn;

        }

        rec = Lys.FindRec("CAPT_PRINT");

        if( rec != null )
        {
            dButton[ nn ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ nn ]);

            dButton[ nn ].setActionCommand("PRINT");
            dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {   
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {  
                                                expButtonClicked(evt);
                                            }  
                                        } );
            ++nn;
        }
        rec = Lys.FindRec("CAPT_MENU");

        if( rec != null )
        {
            dButton[ nn ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ nn ]);

            dButton[ nn ].setActionCommand("MENU");
            dButton[ nn ].addMouseListener( 
                                        new java.awt.event.MouseAdapter() 
                                        {   
                                            public void mouseClicked(java.awt.event.MouseEvent evt) 
                                            {  
                                                expButtonClicked(evt);
                                            } 
                                        } );
            ++nn;

        }

    }

    /** 説明文表示画面のふあんくしょんボタン */
    public void expButtonClicked(MouseEvent evt) 
    {
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();

        if( bt.isClicked() == false )
        {
            return;
        }

        // PRINT paints the panel straight onto one print page. RETURN goes back to the key tree.
        if( bt.szCmd.compareTo("MENU") == 0 )
        {
            this.getContentPane().removeAll();
            nScrNo = 0;
            setComponentsTop();
        }
        else if( bt.szCmd.compareTo("PRINT") == 0 )
        {
            PrintJob pr = getToolkit().getPrintJob(this,"Test",null);

            if( pr == null )
            {
                return;
            }

            Graphics g = pr.getGraphics();

            if( g != null )
            {
                expPanel.print(g);
                g.dispose();
            }
            pr.end();
            return ;
        }
        else if( bt.szCmd.compareTo("RETURN") == 0 )
        {
            this.getContentPane().removeAll();
            // Clearing bit 4 leaves bit 2. setComponentsDiv rebuilds the tree from expTree because
            // TreeNum was recorded when this screen was opened.
            nScrNo &= ~4;
            setComponentsDiv();

            return;
        }
    }

    /** 説明文表示画面のマウスクリック処理                   */
    final void ExpMouseClicked(MouseEvent evt)
    {
        // A click on a linked key in the text saves the current keys to nKey1NoBk through
        // nKey3NoBk, switches to the clicked key's three numbers and opens its list with bit 8.
        // The list's RETURN then sees bit 4 and comes back here.
        KeyNo ky;

        ky = expPanel.getKeyAtPoint(evt.getX(), evt.getY());

        if( ky != null )
        {
            nKey1NoBk = nKey1No;
 
            nKey2NoBk = nKey2No;
 
            nKey3NoBk = nKey3No;

            nKey1No = ky.keys[0];
            nKey2No = ky.keys[1];
            nKey3No = ky.keys[2];

            this.getContentPane().removeAll();
            nScrNo |= 8;
            nSelBk = -1;
            nPageBk = -1;
            setComponentsList();
        }
    }

    /** 冷凍食品、食肉、冷凍食品編、食肉編
        ツリー選択画面の初期化処理 */
        private void setComponentsDiv() 
    {
        // Builds the key tree screen (bit 2). The left tree has a node for each top-level key,
        // with the second-level keys that have third-level children under it. Selecting a node
        // fills the right tree through treeDivValueChanged.
        String str = DATA_PATH + Lys.FindRec("KHTBL_BACK").szImg1;

        jBack = new JLabel(new ImageIcon(str));
        getContentPane().add(jBack);
        jBack.setBounds(0, 0, SCREEN_X, SCREEN_Y);

        dButton = new DrawButton[4];

        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        int i, j, k;

        for( i = 0; i < Keys.nCnt ; ++i )
        {
            if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
            {
                DefaultMutableTreeNode child = new DefaultMutableTreeNode( Keys.getRec(i) );
                root.add( child );
                // The k loop looks for any third-level row under this second-level key, and only
                // when one exists (k < nCnt) is the row added as a child node. Second-level keys
                // without children appear in the right tree instead.
                for( j = 0; j < Keys.nCnt ; ++j )
                {
                    if( Keys.getKey(j, 0) == Keys.getKey(i, 0) && 
                            Keys.getKey(j, 1) != 0 && Keys.getKey(j, 2) == 0)
                    {
                        for( k = 0; k < Keys.nCnt ; ++k )
                        {
                            if( Keys.getKey(k, 0) == Keys.getKey(i, 0) && 
                                    Keys.getKey(k, 1) == Keys.getKey(j, 1)  && 
                                    Keys.getKey(k, 2) != 0 )
                            {
                                break;
                            }
                        }
                        if( k < Keys.nCnt )
                        {
                            child.add( new DefaultMutableTreeNode( Keys.getRec(j) ) );
                        }
                    }
                }
            }
        }

        jTree1 = new JTree( root );
        jTree1.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE + 1 ));

        LayOutRec rec = Lys.FindRec("KHTBL_LAREABK");

        // The renderer colour and icons are changed only when KHTBL_LAREABK exists; the two icon
        // records are optional within that.
        if( rec != null )
        {
            jTree1.setBackground(new Color(rec.r, rec.g, rec.b));
            DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer)jTree1.getCellRenderer();
            cellRenderer.setBackgroundNonSelectionColor(new Color(rec.r, rec.g, rec.b));
            rec = Lys.FindRec("KHTBL_CHILDICON");
            if( rec != null )
            {
                cellRenderer.setLeafIcon(new ImageIcon(DATA_PATH + rec.szImg1));
            }
            rec = Lys.FindRec("KHTBL_FOLDICON");
            if( rec != null )
            {
                cellRenderer.setClosedIcon(new ImageIcon(DATA_PATH + rec.szImg1));
                cellRenderer.setOpenIcon(new ImageIcon(DATA_PATH + rec.szImg1));
            }
        }

        // With the root hidden, each top-level key is a top row.
        jTree1.setRootVisible(false);
        jTree1.addTreeSelectionListener( 
                     new TreeSelectionListener() 
                     {
                         public void valueChanged(TreeSelectionEvent evt) 
                         {
                             treeDivValueChanged(evt);
                         }
                     } );

        jScrollPane = new JScrollPane();
        jScrollPane.setBounds(80, 180, (SCREEN_X - 170) / 2, SCREEN_Y - 280);
        jBack.add(jScrollPane);

        jScrollPane.setViewportView(jTree1);

        // The right pane exists before any left row is selected below, because the selection
        // listener puts the right tree into it.
        jScrollPaneS = new JScrollPane();
        jScrollPaneS.setBounds((SCREEN_X - 170) / 2 + 85, 180, (SCREEN_X - 170) / 2, SCREEN_Y - 280);
        jBack.add(jScrollPaneS);

        int n;
        n = 0;
        // First visit: n follows the visible row index while keys are walked in the same order the
        // tree was built. The row of nKey1No is selected and expanded, and since its children
        // become visible, n also steps over them and expands each. Children of other, collapsed
        // categories are not counted.
        if( TreeNum == 0 )
        {
            for( i = 0; i < Keys.nCnt ; ++i )
            {
                if( Keys.getKey(i, 1) == 0 && Keys.getKey(i, 2) == 0 )
                {
                    if( Keys.getKey(i, 0) == nKey1No )
                    {
                        jTree1.addSelectionRow(n);
                        jTree1.expandRow(n);
                    }
                    ++n;
                    for( j = 0; j < Keys.nCnt ; ++j )
                    {
                        if( Keys.getKey(j, 0) == Keys.getKey(i, 0) && 
                                  Keys.getKey(j, 1) != 0 && Keys.getKey(j, 2) == 0)
                        {
                            for( k = 0; k < Keys.nCnt ; ++k )
                            {
                                if( Keys.getKey(k, 0) == Keys.getKey(i, 0) && 
                                        Keys.getKey(k, 1) == Keys.getKey(j, 1)  && 
                                        Keys.getKey(k, 2) != 0 )
                                {
                                    break;
                                }
                            }
                            if( k < Keys.nCnt )
                            {
                                if( Keys.getKey(j, 0) == nKey1No )
                                {
                                    jTree1.expandRow(n);
                                    ++n;
                                }
                            }
                        }
                    }
                }
            }
        } 
        else
        {
            // Later visits re-expand the rows marked in expTree and reselect selTree, which
            // refills the right tree. Expanding in ascending order rebuilds the same row numbering
            // that was recorded.
            for( i = 0; i < TreeNum; ++i )
            {
                if( expTree[i] == true )
                {
                    jTree1.expandRow(i);
                }
            }
            jTree1.setSelectionRow(selTree);
        }

        n = 0;

        rec = Lys.FindRec("KHTBL_RETURN");

        if( rec != null )
        {
            dButton[ n ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ n ]);

            dButton[ n ].setActionCommand("RETURN");
            dButton[ n ].addMouseListener( 
                                     new java.awt.event.MouseAdapter() 
                                     {   
                                         public void mouseClicked(java.awt.event.MouseEvent evt) 
                                         {  
                                             divButtonClicked(evt);
                                         } 
                                     } );
            ++n;

        }

        rec = Lys.FindRec("KHTBL_PRINT");

        if( rec != null )
        {
            dButton[ n ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ n ]);

            dButton[ n ].setActionCommand("PRINT");
            dButton[ n ].addMouseListener( 
                                    new java.awt.event.MouseAdapter() 
                                    {   
                                        public void mouseClicked(java.awt.event.MouseEvent evt) 
                                        {  
                                            divButtonClicked(evt);
                                        }  
                                    } );
            ++n;
        }

        rec = Lys.FindRec("KHTBL_MENU");

        if( rec != null )
        {
            dButton[ n ] = new DrawButton(DATA_PATH,rec);
            jBack.add(dButton[ n ]);

            dButton[ n ].setActionCommand("MENU");
            dButton[ n ].addMouseListener( 
                                    new java.awt.event.MouseAdapter() 
                                    {
                                        public void mouseClicked(java.awt.event.MouseEvent evt) 
                                        {   
                                            divButtonClicked(evt);
                                        } 
                                    } );
            ++n;

        }

    }

    /** 冷凍食品、食肉、冷凍食品編、食肉編
        ツリー選択画面のふあんくしょんボタン */
    public void divButtonClicked(MouseEvent evt) 
    {
        DrawButton bt;
 
        bt = (DrawButton)evt.getSource();

        if( bt.isClicked() == false )
        {
            return;
        }
        String title = "";

        // PRINT prints the whole key list through TreeList_Print, with a heading for the system
        // kind.
        if( bt.szCmd.compareTo("MENU") == 0 )
        {
            this.getContentPane().removeAll();
            nScrNo = 0;
            setComponentsTop();
        }
        else if( bt.szCmd.compareTo("PRINT") == 0 )
        {
            switch( nKind )
            {
                case 1:
                    title = "冷凍食品：個票一覧 （　）内の数字は文献カード数";
                    break;
                case 2:
                    title = "食肉：個票一覧 （　）内の数字は文献カード数";
                    break;
                case 3:
                    title = "冷凍食品編：個票一覧 （　）内の数字は文献カード数";
                    break;
                case 4:
                    title = "食肉編：個票一覧 （　）内の数字は文献カード数";
                    break;
            }

            TreeList_Print pg = new TreeList_Print( new Frame(), Keys, title );
            pg.PrtOut();
            return;
        }
        else if( bt.szCmd.compareTo("RETURN") == 0 )
        {
            this.getContentPane().removeAll();
            // Clearing bit 2 leaves 0 when the tree was opened from the top menu, and 1 when it
            // was opened from the category menu.
            nScrNo &= ~2;

            if( nScrNo == 0 )
            {
                setComponentsTop();
            }
            else
            {
                setComponentsMenu();
            }
        }
    }

/* 左側ツリーの選択に応じて右側ツリーを作成 */
    private void treeDivValueChanged(TreeSelectionEvent evt) 
    {

        // Fills the right tree for the left node just selected. A node with explanation text first
        // gets an entry that leads to the explanation screen. A second-level node then lists its
        // third-level rows, and a top-level node lists its second-level rows that have no
        // third-level children, which are the ones left out of the left tree.
        KeyRec krc;

        krc = (KeyRec)((DefaultMutableTreeNode)jTree1.getLastSelectedPathComponent()).
                                                                        getUserObject(); 


        DefaultMutableTreeNode keyroot = new DefaultMutableTreeNode( );
        int i;

        if( !krc.szExp.equals("") )
        {
            KeyRec krr = new KeyRec( );

            // treeSubValueChanged checks for this same text to tell the explanation entry apart
            // from data entries.
            krr.szTitle = "説明文...";
            // The entry shares the node's key array, so choosing it selects the node's own keys.
            krr.nKey = krc.nKey;

            // Built with allowsChildren true while data entries use false. Because the tree below
            // asks allowsChildren, this entry gets the folder icons from KHTBL_CAPTICON and data
            // rows get the leaf icon from KHTBL_DATAICON.
            DefaultMutableTreeNode keychild = new DefaultMutableTreeNode( krr, true );
            keyroot.add( keychild );
        }

        for( i = 0; i < Keys.nCnt ; ++i )
        {
            if( Keys.getKey(i, 0) == krc.nKey[0] )
            {
                if( krc.nKey[1] != 0 )
                {
                    if( Keys.getKey(i, 1) == krc.nKey[1] && 
                            Keys.getKey(i, 2) != 0 )
                    {
                        keyroot.add( new DefaultMutableTreeNode(  Keys.getRec(i), false ) );
                    }
                }
                else
                {
                    if( Keys.getKey(i, 1) != 0 && 
                            Keys.getKey(i, 2) == 0 )
                    {
                        int j;
                        for( j = 0; j < Keys.nCnt ; ++j )
                        {
                            if( Keys.getKey(j, 0) == krc.nKey[0] && 
                                    Keys.getKey(j, 1) == Keys.getKey(i, 1) && 
                                    Keys.getKey(j, 2) != 0 )
                            {
                                break;
                            }
                        }            
                        if( j >= Keys.nCnt )
                        {
                            keyroot.add( new DefaultMutableTreeNode( Keys.getRec(i), false ) );
                        }
                    }
                }
            }
        }
       
        jTree2 = new JTree( keyroot, true);
        jTree2.setFont(new Font("ＭＳ 明朝", Font.PLAIN, FONT_SIZE + 1  ));

        LayOutRec rec = Lys.FindRec("KHTBL_RAREABK");

        if( rec != null )
        {
            jTree2.setBackground(new Color(rec.r, rec.g, rec.b));
            DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer)jTree2.getCellRenderer();
            cellRenderer.setBackgroundNonSelectionColor(new Color(rec.r, rec.g, rec.b));
            rec = Lys.FindRec("KHTBL_DATAICON");
            if( rec != null )
            {
                cellRenderer.setLeafIcon(new ImageIcon(DATA_PATH + rec.szImg1));
            }
            rec = Lys.FindRec("KHTBL_CAPTICON");
            if( rec != null )
            {
                cellRenderer.setClosedIcon(new ImageIcon(DATA_PATH + rec.szImg1));
                cellRenderer.setOpenIcon(new ImageIcon(DATA_PATH + rec.szImg1));
            }
        }

        jTree2.setRootVisible(false);
        jTree2.addTreeSelectionListener(new TreeSelectionListener() 
        {
            public void valueChanged(TreeSelectionEvent evt) 
            {
                treeSubValueChanged(evt);
            }
        });

        // Replacing the view discards the previous right tree and its listener.
        jScrollPaneS.setViewportView(jTree2);

    }


    private void treeSubValueChanged(TreeSelectionEvent evt) 
    {
        // Opens the screen for the chosen right-hand entry. Before leaving it records the left
        // tree's row count, expanded rows and selected row so setComponentsDiv can rebuild the
        // same view on return. It then copies the entry's three key numbers into nKey1No to
        // nKey3No.
        KeyRec krc;

        krc = (KeyRec)((DefaultMutableTreeNode)jTree2.getLastSelectedPathComponent()).getUserObject();
        TreeNum = jTree1.getRowCount();
        expTree = new boolean[TreeNum];
        for( int i = 0; i < TreeNum; ++i )
        {
            if( jTree1.isExpanded( i ) == true )
            {
                expTree[i] = true;
            }
        }
        selTree = jTree1.getSelectionRows()[0];
        nKey1No = krc.nKey[0];
        nKey2No = krc.nKey[1];
        nKey3No = krc.nKey[2];


        // The explanation entry adds bit 4; any other entry opens its list with bit 8 and no saved
        // row.
        if( krc.toString().equals("説明文...") )
        {
            this.getContentPane().removeAll();
            nScrNo |= 4;
            setComponentsExp();
        }
        else
        {
            this.getContentPane().removeAll();
            nScrNo |= 8;
            nSelBk = -1;
            nPageBk = -1;
            setComponentsList();
        }
    }

    /** フレームの初期設定処理部     */
    private void initComponents() 
    {

        // With a null layout every control is placed by setBounds, and the fixed coordinates
        // assume a 1024 × 768 frame.
        getContentPane().setLayout(null);
 
        setResizable(false);
        addWindowListener( new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(WindowEvent evt) 
            {
                exitForm(evt);
            }
        });
 
        // pack sizes the still-empty frame; setComponentsTop sets the real size later.
        pack();
    }

    final void exitForm(WindowEvent evt) {
    
        // Closing the window ends the program.
        System.exit(0);
    }



    /** メイン部分                                     */
    public static void main(String args[]) 
    {
        // Defaults used before any setting is read: kind 1 and the data directory Data/, relative
        // to the working directory.
        nKind = 1;
        DATA_PATH = "Data/";

        // Reads SystemInfo.txt from the working directory. A line containing /Type= or /Path= sets
        // the kind or data path from the text after the marker, so /Path=Data2/ gives Data2/. The
        // path must end with a separator, because file names are appended to it directly.
        try
        {
            File fl = new File("SystemInfo.txt");
            byte dt[] = new byte[(int)fl.length()];
            FileInputStream sr = new FileInputStream( fl );
            int nn, i;
            // Only the nn bytes returned by this one read are decoded, using the platform default
            // charset.
            nn = sr.read(dt);

            StringTokenizer st = new StringTokenizer( new String(dt, 0, nn) , "\r\n" );

            while( st.hasMoreTokens() )
            {
                String szt = st.nextToken();

                i = szt.indexOf("/Type=");
                if( i != -1 )
                {
                    nKind = Integer.parseInt(szt.substring(i + 6));
                }
                i = szt.indexOf("/Path=");
                if( i != -1 )
                {
                    DATA_PATH = szt.substring(i + 6);
                }
            }
            sr.close();
        }
        catch( IOException ex )
        {
            // A missing or unreadable file keeps the defaults and only prints an empty line.
            System.out.println("");
        }

        // Command-line arguments override the file. /Type=n sets the kind, any other argument
        // replaces the data path, and a later argument wins.
        for( int i = 0; i < args.length; ++i )
        {
            int nn = args[i].indexOf("/Type=");
            if( nn != -1 )
            {
                nKind = Integer.parseInt(args[i].substring(nn + 6));
            }
            else
            {
                DATA_PATH = args[i];
            }
        }

        // Kinds outside 1 to 4 fall back to 1, so the kind switches in the print handlers always
        // find a heading.
        if( nKind < 1 || nKind > 4 )
        {
            nKind = 1;
        }

        // The constructor shows the splash window and starts the timer, and the menu frame appears
        // when the timer fires.
        new Haccp();
    }

}

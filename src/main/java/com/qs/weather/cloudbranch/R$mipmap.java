/*
 * Collects int identifiers for mipmap resources as public static final fields and has no methods.
 * Their values span 2131558400 to 2131558680 with no gap and no repeat, so there are 281 values
 * for 281 fields. Most fields form a long run named after their own value, icon_logo fills the one
 * slot that run skips, and four _n/_s pairs of tab names sit at the top. These are compile-time
 * constants, so each value is copied into every class that reads it when that class is compiled,
 * and an edited number here reaches a caller only after the caller is rebuilt.
 */
package com.qs.weather.cloudbranch;

public final class R$mipmap {
  /**
   * icon_logo holds 2131558478, which is 2131558400 + 78. That is the value the numbered run
   * leaves out between mipmap2131558477 and mipmap2131558479. Keeping it out of the run keeps
   * every value in this class unique. Uniqueness matters wherever these constants serve as switch
   * case labels, because Java rejects two labels with the same value.
   */
  public static final int icon_logo = 2131558478;
  
  /**
   * The numbered run starts here at offset 0 from 2131558400. Each field in it is named mipmap
   * plus the exact number it stores, so an ID met at runtime, such as 2131558400, leads to its
   * field by text alone. Changing a value without its name, or a name without its value, breaks
   * that match.
   */
  public static final int mipmap2131558400 = 2131558400;
  
  public static final int mipmap2131558401 = 2131558401;
  
  public static final int mipmap2131558402 = 2131558402;
  
  public static final int mipmap2131558403 = 2131558403;
  
  public static final int mipmap2131558404 = 2131558404;
  
  public static final int mipmap2131558405 = 2131558405;
  
  public static final int mipmap2131558406 = 2131558406;
  
  public static final int mipmap2131558407 = 2131558407;
  
  public static final int mipmap2131558408 = 2131558408;
  
  public static final int mipmap2131558409 = 2131558409;
  
  /**
   * Ten fields after the start, mipmap2131558410 sits at 2131558400 + 10. This shows the run's
   * pattern: each next field is 1 higher than the one before it, up to the skip at offset 78.
   */
  public static final int mipmap2131558410 = 2131558410;
  
  public static final int mipmap2131558411 = 2131558411;
  
  public static final int mipmap2131558412 = 2131558412;
  
  public static final int mipmap2131558413 = 2131558413;
  
  public static final int mipmap2131558414 = 2131558414;
  
  public static final int mipmap2131558415 = 2131558415;
  
  public static final int mipmap2131558416 = 2131558416;
  
  public static final int mipmap2131558417 = 2131558417;
  
  public static final int mipmap2131558418 = 2131558418;
  
  public static final int mipmap2131558419 = 2131558419;
  
  public static final int mipmap2131558420 = 2131558420;
  
  public static final int mipmap2131558421 = 2131558421;
  
  public static final int mipmap2131558422 = 2131558422;
  
  public static final int mipmap2131558423 = 2131558423;
  
  public static final int mipmap2131558424 = 2131558424;
  
  public static final int mipmap2131558425 = 2131558425;
  
  public static final int mipmap2131558426 = 2131558426;
  
  public static final int mipmap2131558427 = 2131558427;
  
  public static final int mipmap2131558428 = 2131558428;
  
  public static final int mipmap2131558429 = 2131558429;
  
  /**
   * A field's offset can be read straight from its name. For example, 2131558430 minus 2131558400
   * is 30, so this is the thirty-first value of the block.
   */
  public static final int mipmap2131558430 = 2131558430;
  
  public static final int mipmap2131558431 = 2131558431;
  
  public static final int mipmap2131558432 = 2131558432;
  
  public static final int mipmap2131558433 = 2131558433;
  
  public static final int mipmap2131558434 = 2131558434;
  
  public static final int mipmap2131558435 = 2131558435;
  
  public static final int mipmap2131558436 = 2131558436;
  
  public static final int mipmap2131558437 = 2131558437;
  
  public static final int mipmap2131558438 = 2131558438;
  
  public static final int mipmap2131558439 = 2131558439;
  
  public static final int mipmap2131558440 = 2131558440;
  
  public static final int mipmap2131558441 = 2131558441;
  
  public static final int mipmap2131558442 = 2131558442;
  
  public static final int mipmap2131558443 = 2131558443;
  
  public static final int mipmap2131558444 = 2131558444;
  
  public static final int mipmap2131558445 = 2131558445;
  
  public static final int mipmap2131558446 = 2131558446;
  
  public static final int mipmap2131558447 = 2131558447;
  
  public static final int mipmap2131558448 = 2131558448;
  
  public static final int mipmap2131558449 = 2131558449;
  
  /**
   * Offset 50. Because these are plain ints, a caller that passes a neighbouring constant by
   * mistake, such as 2131558451 where 2131558450 was meant, still compiles; nothing in the type
   * tells them apart.
   */
  public static final int mipmap2131558450 = 2131558450;
  
  public static final int mipmap2131558451 = 2131558451;
  
  public static final int mipmap2131558452 = 2131558452;
  
  public static final int mipmap2131558453 = 2131558453;
  
  public static final int mipmap2131558454 = 2131558454;
  
  public static final int mipmap2131558455 = 2131558455;
  
  public static final int mipmap2131558456 = 2131558456;
  
  public static final int mipmap2131558457 = 2131558457;
  
  public static final int mipmap2131558458 = 2131558458;
  
  public static final int mipmap2131558459 = 2131558459;
  
  public static final int mipmap2131558460 = 2131558460;
  
  public static final int mipmap2131558461 = 2131558461;
  
  public static final int mipmap2131558462 = 2131558462;
  
  public static final int mipmap2131558463 = 2131558463;
  
  public static final int mipmap2131558464 = 2131558464;
  
  public static final int mipmap2131558465 = 2131558465;
  
  public static final int mipmap2131558466 = 2131558466;
  
  public static final int mipmap2131558467 = 2131558467;
  
  public static final int mipmap2131558468 = 2131558468;
  
  public static final int mipmap2131558469 = 2131558469;
  
  public static final int mipmap2131558470 = 2131558470;
  
  public static final int mipmap2131558471 = 2131558471;
  
  public static final int mipmap2131558472 = 2131558472;
  
  public static final int mipmap2131558473 = 2131558473;
  
  public static final int mipmap2131558474 = 2131558474;
  
  public static final int mipmap2131558475 = 2131558475;
  
  public static final int mipmap2131558476 = 2131558476;
  
  /**
   * mipmap2131558477 is the last field before the skipped value. The next numbered field is
   * mipmap2131558479, because icon_logo already holds 2131558478. Adding a mipmap2131558478 field
   * would give two names the same value.
   */
  public static final int mipmap2131558477 = 2131558477;
  
  /**
   * The run picks up again here at offset 79. From this field on, each value is 1 more than the
   * one before, with no further break, up to mipmap2131558672.
   */
  public static final int mipmap2131558479 = 2131558479;
  
  public static final int mipmap2131558480 = 2131558480;
  
  public static final int mipmap2131558481 = 2131558481;
  
  public static final int mipmap2131558482 = 2131558482;
  
  public static final int mipmap2131558483 = 2131558483;
  
  public static final int mipmap2131558484 = 2131558484;
  
  public static final int mipmap2131558485 = 2131558485;
  
  public static final int mipmap2131558486 = 2131558486;
  
  public static final int mipmap2131558487 = 2131558487;
  
  public static final int mipmap2131558488 = 2131558488;
  
  public static final int mipmap2131558489 = 2131558489;
  
  public static final int mipmap2131558490 = 2131558490;
  
  public static final int mipmap2131558491 = 2131558491;
  
  public static final int mipmap2131558492 = 2131558492;
  
  public static final int mipmap2131558493 = 2131558493;
  
  public static final int mipmap2131558494 = 2131558494;
  
  public static final int mipmap2131558495 = 2131558495;
  
  public static final int mipmap2131558496 = 2131558496;
  
  public static final int mipmap2131558497 = 2131558497;
  
  public static final int mipmap2131558498 = 2131558498;
  
  public static final int mipmap2131558499 = 2131558499;
  
  /**
   * Offset 100. Counting icon_logo at offset 78, each of the 101 offsets from 0 through 100 is now
   * held by exactly one field.
   */
  public static final int mipmap2131558500 = 2131558500;
  
  public static final int mipmap2131558501 = 2131558501;
  
  public static final int mipmap2131558502 = 2131558502;
  
  public static final int mipmap2131558503 = 2131558503;
  
  public static final int mipmap2131558504 = 2131558504;
  
  public static final int mipmap2131558505 = 2131558505;
  
  public static final int mipmap2131558506 = 2131558506;
  
  public static final int mipmap2131558507 = 2131558507;
  
  public static final int mipmap2131558508 = 2131558508;
  
  public static final int mipmap2131558509 = 2131558509;
  
  public static final int mipmap2131558510 = 2131558510;
  
  public static final int mipmap2131558511 = 2131558511;
  
  public static final int mipmap2131558512 = 2131558512;
  
  public static final int mipmap2131558513 = 2131558513;
  
  public static final int mipmap2131558514 = 2131558514;
  
  public static final int mipmap2131558515 = 2131558515;
  
  public static final int mipmap2131558516 = 2131558516;
  
  public static final int mipmap2131558517 = 2131558517;
  
  public static final int mipmap2131558518 = 2131558518;
  
  public static final int mipmap2131558519 = 2131558519;
  
  public static final int mipmap2131558520 = 2131558520;
  
  public static final int mipmap2131558521 = 2131558521;
  
  public static final int mipmap2131558522 = 2131558522;
  
  public static final int mipmap2131558523 = 2131558523;
  
  public static final int mipmap2131558524 = 2131558524;
  
  public static final int mipmap2131558525 = 2131558525;
  
  public static final int mipmap2131558526 = 2131558526;
  
  public static final int mipmap2131558527 = 2131558527;
  
  public static final int mipmap2131558528 = 2131558528;
  
  public static final int mipmap2131558529 = 2131558529;
  
  /**
   * Offset 130. Each of these fields is a constant variable initialised by a literal, so reading
   * one from another class uses the inlined number. The read does not trigger initialisation of
   * this class.
   */
  public static final int mipmap2131558530 = 2131558530;
  
  public static final int mipmap2131558531 = 2131558531;
  
  public static final int mipmap2131558532 = 2131558532;
  
  public static final int mipmap2131558533 = 2131558533;
  
  public static final int mipmap2131558534 = 2131558534;
  
  public static final int mipmap2131558535 = 2131558535;
  
  public static final int mipmap2131558536 = 2131558536;
  
  public static final int mipmap2131558537 = 2131558537;
  
  public static final int mipmap2131558538 = 2131558538;
  
  public static final int mipmap2131558539 = 2131558539;
  
  public static final int mipmap2131558540 = 2131558540;
  
  public static final int mipmap2131558541 = 2131558541;
  
  public static final int mipmap2131558542 = 2131558542;
  
  public static final int mipmap2131558543 = 2131558543;
  
  public static final int mipmap2131558544 = 2131558544;
  
  public static final int mipmap2131558545 = 2131558545;
  
  public static final int mipmap2131558546 = 2131558546;
  
  public static final int mipmap2131558547 = 2131558547;
  
  public static final int mipmap2131558548 = 2131558548;
  
  public static final int mipmap2131558549 = 2131558549;
  
  /**
   * Offset 150. Offsets 0 through 280 are all taken, so a new field must use a value outside
   * 2131558400 to 2131558680 to keep every value unique.
   */
  public static final int mipmap2131558550 = 2131558550;
  
  public static final int mipmap2131558551 = 2131558551;
  
  public static final int mipmap2131558552 = 2131558552;
  
  public static final int mipmap2131558553 = 2131558553;
  
  public static final int mipmap2131558554 = 2131558554;
  
  public static final int mipmap2131558555 = 2131558555;
  
  public static final int mipmap2131558556 = 2131558556;
  
  public static final int mipmap2131558557 = 2131558557;
  
  public static final int mipmap2131558558 = 2131558558;
  
  public static final int mipmap2131558559 = 2131558559;
  
  public static final int mipmap2131558560 = 2131558560;
  
  public static final int mipmap2131558561 = 2131558561;
  
  public static final int mipmap2131558562 = 2131558562;
  
  public static final int mipmap2131558563 = 2131558563;
  
  public static final int mipmap2131558564 = 2131558564;
  
  public static final int mipmap2131558565 = 2131558565;
  
  public static final int mipmap2131558566 = 2131558566;
  
  public static final int mipmap2131558567 = 2131558567;
  
  public static final int mipmap2131558568 = 2131558568;
  
  public static final int mipmap2131558569 = 2131558569;
  
  public static final int mipmap2131558570 = 2131558570;
  
  public static final int mipmap2131558571 = 2131558571;
  
  public static final int mipmap2131558572 = 2131558572;
  
  public static final int mipmap2131558573 = 2131558573;
  
  public static final int mipmap2131558574 = 2131558574;
  
  public static final int mipmap2131558575 = 2131558575;
  
  public static final int mipmap2131558576 = 2131558576;
  
  public static final int mipmap2131558577 = 2131558577;
  
  public static final int mipmap2131558578 = 2131558578;
  
  public static final int mipmap2131558579 = 2131558579;
  
  public static final int mipmap2131558580 = 2131558580;
  
  public static final int mipmap2131558581 = 2131558581;
  
  public static final int mipmap2131558582 = 2131558582;
  
  public static final int mipmap2131558583 = 2131558583;
  
  public static final int mipmap2131558584 = 2131558584;
  
  public static final int mipmap2131558585 = 2131558585;
  
  public static final int mipmap2131558586 = 2131558586;
  
  public static final int mipmap2131558587 = 2131558587;
  
  public static final int mipmap2131558588 = 2131558588;
  
  public static final int mipmap2131558589 = 2131558589;
  
  public static final int mipmap2131558590 = 2131558590;
  
  public static final int mipmap2131558591 = 2131558591;
  
  public static final int mipmap2131558592 = 2131558592;
  
  public static final int mipmap2131558593 = 2131558593;
  
  public static final int mipmap2131558594 = 2131558594;
  
  public static final int mipmap2131558595 = 2131558595;
  
  public static final int mipmap2131558596 = 2131558596;
  
  public static final int mipmap2131558597 = 2131558597;
  
  public static final int mipmap2131558598 = 2131558598;
  
  public static final int mipmap2131558599 = 2131558599;
  
  /**
   * Offset 200. Counting icon_logo, 201 values have been used so far, one per field.
   */
  public static final int mipmap2131558600 = 2131558600;
  
  public static final int mipmap2131558601 = 2131558601;
  
  public static final int mipmap2131558602 = 2131558602;
  
  public static final int mipmap2131558603 = 2131558603;
  
  public static final int mipmap2131558604 = 2131558604;
  
  public static final int mipmap2131558605 = 2131558605;
  
  public static final int mipmap2131558606 = 2131558606;
  
  public static final int mipmap2131558607 = 2131558607;
  
  public static final int mipmap2131558608 = 2131558608;
  
  public static final int mipmap2131558609 = 2131558609;
  
  public static final int mipmap2131558610 = 2131558610;
  
  public static final int mipmap2131558611 = 2131558611;
  
  public static final int mipmap2131558612 = 2131558612;
  
  public static final int mipmap2131558613 = 2131558613;
  
  public static final int mipmap2131558614 = 2131558614;
  
  public static final int mipmap2131558615 = 2131558615;
  
  public static final int mipmap2131558616 = 2131558616;
  
  public static final int mipmap2131558617 = 2131558617;
  
  public static final int mipmap2131558618 = 2131558618;
  
  public static final int mipmap2131558619 = 2131558619;
  
  public static final int mipmap2131558620 = 2131558620;
  
  public static final int mipmap2131558621 = 2131558621;
  
  public static final int mipmap2131558622 = 2131558622;
  
  public static final int mipmap2131558623 = 2131558623;
  
  public static final int mipmap2131558624 = 2131558624;
  
  /**
   * Offset 225. Every field is final, so no value can be reassigned at runtime; any change has to
   * be made in this source and then recompiled into its readers.
   */
  public static final int mipmap2131558625 = 2131558625;
  
  public static final int mipmap2131558626 = 2131558626;
  
  public static final int mipmap2131558627 = 2131558627;
  
  public static final int mipmap2131558628 = 2131558628;
  
  public static final int mipmap2131558629 = 2131558629;
  
  public static final int mipmap2131558630 = 2131558630;
  
  public static final int mipmap2131558631 = 2131558631;
  
  public static final int mipmap2131558632 = 2131558632;
  
  public static final int mipmap2131558633 = 2131558633;
  
  public static final int mipmap2131558634 = 2131558634;
  
  public static final int mipmap2131558635 = 2131558635;
  
  public static final int mipmap2131558636 = 2131558636;
  
  public static final int mipmap2131558637 = 2131558637;
  
  public static final int mipmap2131558638 = 2131558638;
  
  public static final int mipmap2131558639 = 2131558639;
  
  public static final int mipmap2131558640 = 2131558640;
  
  public static final int mipmap2131558641 = 2131558641;
  
  public static final int mipmap2131558642 = 2131558642;
  
  public static final int mipmap2131558643 = 2131558643;
  
  public static final int mipmap2131558644 = 2131558644;
  
  public static final int mipmap2131558645 = 2131558645;
  
  public static final int mipmap2131558646 = 2131558646;
  
  public static final int mipmap2131558647 = 2131558647;
  
  public static final int mipmap2131558648 = 2131558648;
  
  public static final int mipmap2131558649 = 2131558649;
  
  /**
   * Offset 250. Twenty-two numbered fields remain after this one, ending at offset 272.
   */
  public static final int mipmap2131558650 = 2131558650;
  
  public static final int mipmap2131558651 = 2131558651;
  
  public static final int mipmap2131558652 = 2131558652;
  
  public static final int mipmap2131558653 = 2131558653;
  
  public static final int mipmap2131558654 = 2131558654;
  
  public static final int mipmap2131558655 = 2131558655;
  
  public static final int mipmap2131558656 = 2131558656;
  
  public static final int mipmap2131558657 = 2131558657;
  
  public static final int mipmap2131558658 = 2131558658;
  
  public static final int mipmap2131558659 = 2131558659;
  
  public static final int mipmap2131558660 = 2131558660;
  
  public static final int mipmap2131558661 = 2131558661;
  
  public static final int mipmap2131558662 = 2131558662;
  
  public static final int mipmap2131558663 = 2131558663;
  
  public static final int mipmap2131558664 = 2131558664;
  
  public static final int mipmap2131558665 = 2131558665;
  
  public static final int mipmap2131558666 = 2131558666;
  
  public static final int mipmap2131558667 = 2131558667;
  
  public static final int mipmap2131558668 = 2131558668;
  
  public static final int mipmap2131558669 = 2131558669;
  
  public static final int mipmap2131558670 = 2131558670;
  
  public static final int mipmap2131558671 = 2131558671;
  
  /**
   * The last numbered field, at offset 272. The tab names continue at 2131558673, offset 273, so
   * the class's values stay contiguous from lowest to highest.
   */
  public static final int mipmap2131558672 = 2131558672;

  /**
   * The main screen's tab icons, unselected (_n) and selected (_s), after the numbered run.
   */
  public static final int bt_tab_more_n = 2131558673;
  /**
   * In each pair, the _s value is the _n value plus 1. Here bt_tab_more_n is 2131558673 and
   * bt_tab_more_s is 2131558674, and the same +1 step holds for the liveplus, xhdt and map pairs
   * below, so the two states of one tab are always adjacent.
   */
  public static final int bt_tab_more_s = 2131558674;
  /**
   * The two bom_tab pairs sit between the bt_tab_more and bt_tab_map pairs, so ordering these
   * names by value does not group them by prefix. Code must use each name exactly as spelled.
   */
  public static final int bom_tab_liveplus_n = 2131558675;
  public static final int bom_tab_liveplus_s = 2131558676;
  /**
   * bom_tab_xhdt_n at 2131558677 and bom_tab_xhdt_s at 2131558678 keep the same n-then-s order as
   * the pairs around them.
   */
  public static final int bom_tab_xhdt_n = 2131558677;
  public static final int bom_tab_xhdt_s = 2131558678;
  public static final int bt_tab_map_n = 2131558679;
  /**
   * bt_tab_map_s holds the highest value in the class, 2131558680, which is 2131558400 + 280.
   * Offsets 0 through 280 are each used once, so 281 fields give 281 distinct values.
   */
  public static final int bt_tab_map_s = 2131558680;
}

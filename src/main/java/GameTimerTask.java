/*
 * Drives the game from one repeating timer task, whose phase field picks what each run does. Phase
 * 0 only repaints the menu canvas. Phase 1 advances the game canvas and repaints it. Phase 3
 * counts up the score form's retry counter and submits the score when it reaches 10. In phase 1,
 * while play is running, each run advances the clock, checks whether the player's position lies in
 * the current level's goal zone, turns the elapsed time into a score for the score form, and
 * applies the pending move every second run; all state lives in fields of the owner's canvases and
 * form, which this task changes in place.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps no game state of its own beyond the owner reference and the phase selector.
 */
public final class GameTimerTask extends TimerTask {
    /**
     * Gives access to menuCanvas, gameCanvas and scoreForm; run dereferences it on every call, so
     * it must be set before the task is scheduled.
     */
    private Hyperfactory owner;
    /**
     * Selects the branch of run; any value other than 0, 1 or 3 makes run do nothing.
     */
    int phase;
    public GameTimerTask(Hyperfactory owner) {
        this.owner = owner;
    }
    public final void run() {
        switch (phase) {
            case 0:
                // Phase 0 only requests a repaint; the menu canvas does all its own drawing.
                owner.menuCanvas.repaint();
                break;
            case 1:
                GameCanvas gameCanvas;
                // Nothing advances while paused, on the score screen or once the level is
                // complete. Because of this, the goal and scoring block below runs once per
                // completion: after levelComplete is set, later runs skip straight to the repaint.
                if(!(gameCanvas = owner.gameCanvas).paused && !gameCanvas.scoreScreen && !gameCanvas.levelComplete) {
                    gameCanvas.ticks++;
                    // ticks counts runs from 0 to 13, so timer rises by one every 14 runs.
                    if (gameCanvas.ticks > 13) {
                        gameCanvas.timer++;
                        gameCanvas.ticks = 0;
                    }
                    // goal area of the current level
                    if(gameCanvas.midlet.menuCanvas.savedIndex==0 && 
                            gameCanvas.originX >= 1100 && gameCanvas.originX <= 1140 && gameCanvas.originY >= 700) {
                        // Each branch of this chain compares savedIndex, used as the level number,
                        // with that level's goal zone in originX/originY, and many zones are open
                        // on one side; for example, level 0 needs originX 1100..1140 and originY
                        // of at least 700. Only the first matching branch runs, and the score of
                        // 1000 set here is always replaced by the timing block below.
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==1 && 
                            gameCanvas.originX >= 1065 && gameCanvas.originY <= 610 && gameCanvas.originY >= 550) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==2 && 
                            gameCanvas.originX >= 1400 && gameCanvas.originY <= 580 && gameCanvas.originY >= 530) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==3 && 
                            gameCanvas.originX >= 450 && gameCanvas.originY <= 800 && gameCanvas.originY >= 750) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==4 && 
                            gameCanvas.originX >= 1095 && gameCanvas.originY <= 1230 && gameCanvas.originY >= 1180) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==5 && 
                            gameCanvas.originX >= 840 && gameCanvas.originY <= 1030 && gameCanvas.originY >= 980) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==6 && 
                            gameCanvas.originX <= 300 && gameCanvas.originY <= 970 && gameCanvas.originY >= 920) {
                        // Levels 6 and 9 bound originX from above instead of below, so their goal
                        // zones lie toward the low-X side.
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==7 && 
                            gameCanvas.originY >= 560 && gameCanvas.originX <= 1180 && gameCanvas.originX >= 1140) {
                        // Levels 7, 10 and 11 use a narrow originX band with an open-ended lower
                        // bound on originY.
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    }else if(gameCanvas.midlet.menuCanvas.savedIndex==8 && 
                            gameCanvas.originX >= 860 && gameCanvas.originY <= 1330 && gameCanvas.originY >= 1280) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==9 && 
                            gameCanvas.originX <= 500 && gameCanvas.originY <= 750 && gameCanvas.originY >= 700) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==10 && 
                            gameCanvas.originY >= 830 && gameCanvas.originX <= 1120 && gameCanvas.originX >= 1070) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    } else if(gameCanvas.midlet.menuCanvas.savedIndex==11 && 
                            gameCanvas.originY >= 640 && gameCanvas.originX <= 1170 && gameCanvas.originX >= 1120) {
                        gameCanvas.levelComplete = true;
                        gameCanvas.stepCounter = 0;
                        gameCanvas.holdCount = 0;
                        gameCanvas.score = 1000;
                    }
                    if (gameCanvas.levelComplete) {
                        // timeSpent keeps the finishing time while timer restarts from zero.
                        gameCanvas.timeSpent = gameCanvas.timer;
                        gameCanvas.timer = 0;
                        // the less time spent, the higher the score
                        if(gameCanvas.timeSpent>1200)
                            {
                                // Above 1200 the score is the floor of 50, and timeSpent is also
                                // rewritten to 50.
                                gameCanvas.timeSpent=50;
                                gameCanvas.score = 50;
                            }
                        else if(gameCanvas.timeSpent>(20*30) && gameCanvas.timeSpent<=(20*60)){
                            // From 601 to 1200 the score falls from just under 500 to 50. The
                            // product is formed before the integer division, e.g. timeSpent 900
                            // gives 450*300/1200 = 112 and a score of 162.
                            gameCanvas.score = 50+(450*((20*60)-gameCanvas.timeSpent)/(20*60));
                        }else if(gameCanvas.timeSpent<=(20*30) && gameCanvas.timeSpent>(10*30)){
                            // From 301 to 600 the score runs from about 1000 down to 500, e.g. 450
                            // gives 500*150/600 = 125 and a score of 625.
                            gameCanvas.score = 500+(500*((20*30)-gameCanvas.timeSpent)/(20*30));
                        }else if(gameCanvas.timeSpent<=(10*30) && gameCanvas.timeSpent>(5*30)){
                            // From 151 to 300 the score runs from about 1500 down to 1000, e.g.
                            // 200 gives 500*100/300 = 166 and a score of 1166.
                            gameCanvas.score = 1000+(500*((10*30)-gameCanvas.timeSpent)/(10*30));
                        }else{
                            // At 150 or less the score runs from 2000 at timeSpent 0 down to 1500
                            // at 150.
                            gameCanvas.score = 1500+(500*((5*30)-gameCanvas.timeSpent)/(5*30));
                        }
                        // Hands the final score to the score form, the only place the result
                        // leaves this task.
                        gameCanvas.midlet.scoreForm.score = gameCanvas.score;
                        System.out.println(gameCanvas.score);
                    }
                    
                    // pendingMove values 1 to 4 mean up, down, right and left, and any other value
                    // moves nothing. All four cases follow the same pattern, so a change to one
                    // usually needs the matching change in the other three.
                    switch (gameCanvas.pendingMove) {
                        case 1: // up
                            gameCanvas.stepCounter++;
                            // stepCounter halves the move rate: a step is taken only on every
                            // second run while a move is pending.
                            if (gameCanvas.stepCounter == 2) {
                                gameCanvas.stepCounter = 0;
                                gameCanvas.holdCount++;
                                // holdCount cycles through 0 to 3 and advances even when the step
                                // below turns out to be blocked.
                                if (gameCanvas.holdCount == 4)
                                    gameCanvas.holdCount = 0;
                                // The step is dropped when originY is 10 or less or isBlocked
                                // reports the offset (0, -stepSize). The break leaves only the
                                // inner switch, so the repaint still runs.
                                if (gameCanvas.originY <= 10 || gameCanvas.isBlocked(0, -gameCanvas.stepSize))
                                    break;
                                gameCanvas.originY -= gameCanvas.stepSize;
                                // offsetY follows originY only while originY is between 80 and
                                // mazeHeight - 80, so the view stops scrolling near the top and
                                // bottom while the player keeps moving.
                                if (gameCanvas.originY >= 80 && gameCanvas.originY < gameCanvas.mazeHeight - 80) {
                                    gameCanvas.offsetY -= gameCanvas.stepSize;
                                }
                                gameCanvas.sensorY -= gameCanvas.stepSize;
                                // sensorY tracks the position inside a 128-unit cell. Crossing the
                                // top edge wraps it by 128 and subtracts 100 from every frames
                                // entry, e.g. sensorY 4 with stepSize 8 becomes -4 and then 124.
                                if (gameCanvas.sensorY <=0) {
                                    gameCanvas.sensorY = gameCanvas.sensorY + 128;
                                    for(int i=0;i<gameCanvas.frames.length;i++)
                                        gameCanvas.frames[i]=gameCanvas.frames[i]-100;
                                }
                            }
                            break;
                        case 2: // down
                            gameCanvas.stepCounter++;
                            if (gameCanvas.stepCounter == 2) {
                                gameCanvas.stepCounter = 0;
                                gameCanvas.holdCount++;
                                if (gameCanvas.holdCount == 4)
                                    gameCanvas.holdCount = 0;
                                if (gameCanvas.originY > gameCanvas.mazeHeight - 10 || gameCanvas.isBlocked(0, gameCanvas.stepSize))
                                {
                                    break;
                                }
                                gameCanvas.originY += gameCanvas.stepSize;
                                if (gameCanvas.originY >= 80 && gameCanvas.originY < gameCanvas.mazeHeight - 80) {
                                    gameCanvas.offsetY += gameCanvas.stepSize;
                                }
                                gameCanvas.sensorY += gameCanvas.stepSize;
                                // Crossing the bottom edge wraps the other way and adds 100 to
                                // each frames entry, e.g. 124 plus 8 gives 132 and then 4.
                                if (gameCanvas.sensorY >= 128) {
                                    gameCanvas.sensorY -=128;
                                    for(int i=0;i<gameCanvas.frames.length;i++)
                                        gameCanvas.frames[i]=gameCanvas.frames[i]+100;
                                }
                            }
                            break;
                        case 3: // right
                            gameCanvas.stepCounter++;
                            if (gameCanvas.stepCounter == 2) {
                                gameCanvas.stepCounter = 0;
                                gameCanvas.holdCount++;
                                if (gameCanvas.holdCount == 4)
                                    gameCanvas.holdCount = 0;
                                if (gameCanvas.originX >= gameCanvas.mazeWidth - 10 || gameCanvas.isBlocked(gameCanvas.stepSize, 0))
                                    break;
                                gameCanvas.originX += gameCanvas.stepSize;
                                // Horizontal scrolling uses a margin of 100 instead of the 80 used
                                // vertically, and both range ends are inclusive here.
                                if (gameCanvas.originX <= gameCanvas.mazeWidth - 100 && gameCanvas.originX >= 100) {
                                    gameCanvas.offsetX += gameCanvas.stepSize;
                                }
                                gameCanvas.sensorX += gameCanvas.stepSize;
                                // Horizontal cell crossings shift the frames entries by 1 rather
                                // than by 100: a step right adds 1 and a step left subtracts 1.
                                if (gameCanvas.sensorX >= 128) {
                                    gameCanvas.sensorX -=128;
                                    for(int i=0;i<gameCanvas.frames.length;i++)
                                        gameCanvas.frames[i]=gameCanvas.frames[i]+1;
                                }
                            }
                            break;
                        case 4: // left
                            gameCanvas.stepCounter++;
                            if (gameCanvas.stepCounter == 2) {
                                gameCanvas.stepCounter = 0;
                                gameCanvas.holdCount++;
                                if (gameCanvas.holdCount == 4)
                                    gameCanvas.holdCount = 0;
                                if (gameCanvas.originX <= 10 || gameCanvas.isBlocked(-gameCanvas.stepSize, 0))
                                    break;
                                gameCanvas.originX -= gameCanvas.stepSize;
                                if (gameCanvas.originX <= gameCanvas.mazeWidth - 100 && gameCanvas.originX >= 100) {
                                    gameCanvas.offsetX -= gameCanvas.stepSize;
                                }
                                gameCanvas.sensorX -= gameCanvas.stepSize;
                                if (gameCanvas.sensorX <=0) {
                                    gameCanvas.sensorX = gameCanvas.sensorX + 128;
                                    for(int i=0;i<gameCanvas.frames.length;i++)
                                        gameCanvas.frames[i]=gameCanvas.frames[i]-1;
                                }
                            }
                            break;
                    }
                }
                // Repaint happens on every phase-1 run, even while paused or after completion, so
                // those screens are still drawn.
                gameCanvas.repaint();
                break;
            case 3:
                ScorePostForm scoreForm;
                // A positive retrying value rises by one per run, so starting from 1 it reaches 10
                // after nine runs; at 0 it stays put.
                if((scoreForm=owner.scoreForm).retrying > 0) scoreForm.retrying++;
                // The submit happens only when the count equals exactly 10; this branch never
                // resets the counter.
                if(scoreForm.retrying == 10) {
                    scoreForm.submitScore();
                }
                System.out.println(scoreForm.retrying);
                break;
        }
    }
}
